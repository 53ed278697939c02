/*
 * Fills or strokes, per the paint, the largest circle centred in rect; isCenterLine reports false.
 */
package app.shape.impl;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class CircleShape implements ShapeDrawer {
    @Override
    public void draw(Canvas canvas, Paint paint, RectF rect, RectF textRect) {
        // Half the shorter side keeps the circle inside rect; an 80 by 40 rect gives radius 20.
        float radius = Math.min(rect.width(), rect.height()) / 2;
        canvas.drawCircle(rect.left + rect.width() / 2, rect.top + rect.height() / 2, radius, paint);
    }

    @Override
    public boolean isCenterLine() {
        return false;
    }
}
