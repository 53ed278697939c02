/*
 * Contract for shapes painted around a text area, taking outer and text bounds, plus a flag for
 * centre-line shapes.
 */
package app.shape.impl;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public interface ShapeDrawer {
    void draw(Canvas canvas, Paint paint, RectF rect, RectF textRect);

    boolean isCenterLine();
}
