package com.cytaria.memo.concise.view

import android.graphics.Canvas
import android.graphics.Paint
import android.view.Gravity
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ShapeViewTest {
    /** Where a 10x10 shape's corner lands in a 100x60 view with [gravity]. */
    private fun corner(gravity: Int): Pair<Float, Float> {
        val view = ShapeView(RuntimeEnvironment.getApplication()).apply { shapeWidth = 10f; shapeHeight = 10f; this.gravity = gravity }
        view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 100, 60)
        // Stays (-1, -1) if no oval is drawn; otherwise it holds the last oval's left and top.
        var at = -1f to -1f
        view.draw(object : Canvas() {
            override fun drawOval(left: Float, top: Float, right: Float, bottom: Float, paint: Paint) { at = left to top }
        })
        return at
    }

    @Test
    fun theShapeSitsWhereItsGravitySays() {
        assertEquals(0f to 0f, corner(Gravity.TOP or Gravity.START))
        // A corner is the free space times the gravity: bottom-right gives (100-10, 60-10) = (90,
        // 50), and centre gives half that, (45, 25).
        assertEquals(90f to 50f, corner(Gravity.BOTTOM or Gravity.RIGHT))
        assertEquals(45f to 25f, corner(Gravity.CENTER))
        assertEquals(0f to 50f, corner(Gravity.BOTTOM or Gravity.LEFT))
    }
}
