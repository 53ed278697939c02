/*
 * Draws a horizontal line along rect's bottom edge, twice the text width and centred on the text;
 * isCenterLine reports false.
 */
package app.shape.impl;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class BottomLineShape implements ShapeDrawer {
    @Override
    public void draw(Canvas canvas, Paint paint, RectF rect, RectF textRect) {
        // For text spanning x 100 to 140, the line runs from 80 to 160.
        canvas.drawLine(textRect.left - textRect.width() / 2, rect.bottom, textRect.right + textRect.width() / 2, rect.bottom, paint);
    }

    @Override
    public boolean isCenterLine() {
        return false;
    }
}
