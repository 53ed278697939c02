package app.shape.impl

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * NATIVE graphics really rasterise, so getPixel() reads back what was drawn.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ShapeTest {
    /** Draws [shape] around a text box in the middle of a 100x60 area and reads back the colours at [points]. */
    private fun drawn(shape: ShapeDrawer, vararg points: Pair<Int, Int>): List<Boolean> {
        // One pixel wider and taller than the 100x59 bounds, so strokes on the far edges still
        // land inside the bitmap.
        val bitmap = Bitmap.createBitmap(101, 61, Bitmap.Config.ARGB_8888)
        val paint = Paint().apply { color = Color.RED; strokeWidth = 3f }
        // The text box is 20 wide (40 to 60), so the centre line runs from 30 to 70 at y 30. A 3
        // px stroke covers 28.5 to 31.5, which is why 32,29 is red and 10,29 is not.
        shape.draw(Canvas(bitmap), paint, RectF(0f, 0f, 100f, 59f), RectF(40f, 20f, 60f, 40f))
        // Only exact RED counts; anti-aliased edge pixels do not, so sample points sit inside the
        // strokes.
        return points.map { (x, y) -> bitmap.getPixel(x, y) == Color.RED }
    }

    @Test
    fun eachShapeDrawsWhereItsNameSays() {
        // a circle of radius 29.5 in the middle: its centre, not the corner
        assertEquals(listOf(true, false), drawn(CircleShape(), 50 to 30, 2 to 2))
        // a square on the shorter side: inside it, not at the sides of the wider area
        assertEquals(listOf(true, false), drawn(SquareShape(), 50 to 5, 5 to 30))
        // lines half the text's width beyond it on each side: at mid height, or at the bottom
        assertEquals(listOf(true, false, false), drawn(CenterLineShape(), 32 to 29, 32 to 58, 10 to 29))
        assertEquals(listOf(true, false), drawn(BottomLineShape(), 32 to 58, 32 to 29))
    }
}
