/*
 * Draws the largest square centred in rect by trimming the longer side equally at both ends;
 * isCenterLine reports false.
 */
package app.shape.impl;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class SquareShape  implements ShapeDrawer {
    @Override
    public void draw(Canvas canvas, Paint paint, RectF rect, RectF textRect) {
        // A rect from x 0 to 100 and 40 high becomes x 30 to 70. A square rect is drawn unchanged,
        // and a new RectF leaves the caller's rect untouched.
        if(rect.width() > rect.height()) {
            float  x1 = rect.left + (rect.width() - rect.height()) / 2;
            float  x2 = rect.right - (rect.width() - rect.height()) / 2;
            rect = new RectF(x1, rect.top, x2, rect.bottom);
        } else if(rect.width() < rect.height()) {
            float  y1 = rect.top + (rect.height() - rect.width()) / 2;
            float  y2 = rect.bottom - (rect.height() - rect.width()) / 2;
            rect = new RectF(rect.left, y1, rect.right, y2);
        }
        canvas.drawRect(rect, paint);
    }

    @Override
    public boolean isCenterLine() {
        return false;
    }
}
