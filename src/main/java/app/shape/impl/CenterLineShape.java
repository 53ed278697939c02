/*
 * Draws a horizontal line twice the text width, centred on the text, and reports itself as a
 * centre line.
 */
package app.shape.impl;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class CenterLineShape implements ShapeDrawer {
    @Override
    public void draw(Canvas canvas, Paint paint, RectF rect, RectF textRect) {
        // The y coordinate is half of rect's height; for a height of 40 the line sits at y 20.
        canvas.drawLine(textRect.left - textRect.width() / 2, rect.height() / 2, textRect.right + textRect.width() / 2, rect.height() / 2, paint);
    }

    @Override
    public boolean isCenterLine() {
        return true;
    }
}
