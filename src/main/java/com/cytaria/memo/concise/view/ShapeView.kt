/*
 * Draws one filled shape whose size, color, type, gravity and optional selection image are read
 * from styled attributes once at construction. On each draw, gravity sets the shape's top-left
 * offset inside the view, the type chooses an oval or a rounded rectangle, and the image is
 * centered on top only while the view is selected. Setting width, height or color triggers a
 * redraw, while changes to gravity, radius or autoAdjustRadius appear only at the next draw.
 */
package com.cytaria.memo.concise.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.Gravity
import android.view.View

import com.cytaria.memo.concise.R

/**
 * Draws an oval or a rounded rectangle of a given size, placed by [gravity],
 * with an optional image on top while the view is selected.
 */
class ShapeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint()

    var shapeWidth = 0f
        set(value) {
            field = value
            invalidate()
        }

    var shapeHeight = 0f
        set(value) {
            field = value
            invalidate()
        }

    var shapeColor = Color.parseColor("#686868")
        set(value) {
            field = value
            // The paint carries the color, so each change must reach it before drawing.
            paint.color = value
            invalidate()
        }

    var gravity = Gravity.START

    private var shapeType = ShapeType.OVAL

    var autoAdjustRadius = false

    var shapeRadius = 0f

    private var selectedImage: Bitmap? = null

    init {
        paint.isAntiAlias = true
        paint.style = Paint.Style.FILL
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ShapeView)
        shapeWidth = typedArray.getDimension(R.styleable.ShapeView_sv_width, 0f)
        shapeHeight = typedArray.getDimension(R.styleable.ShapeView_sv_height, 0f)
        // This goes through the setter so that paint gets the color, since the property
        // initializer alone sets only the field.
        shapeColor = typedArray.getColor(R.styleable.ShapeView_sv_color, Color.parseColor("#686868"))
        // The shape type comes from the sv_radius attribute, and a value other than 0 or 1 matches
        // no branch in onDraw, so only the image can be drawn.
        shapeType = typedArray.getInt(R.styleable.ShapeView_sv_radius, ShapeType.OVAL)
        gravity = typedArray.getInt(R.styleable.ShapeView_sv_gravity, Gravity.START)
        autoAdjustRadius = typedArray.getBoolean(R.styleable.ShapeView_sv_auto_radius, false)
        shapeRadius = typedArray.getDimension(R.styleable.ShapeView_sv_size, 0f)
        // A value of -1 marks a missing attribute, which leaves selectedImage null.
        val resId = typedArray.getResourceId(R.styleable.ShapeView_sv_selectedImage, -1)
        if (resId != -1) {
            selectedImage = BitmapFactory.decodeResource(context.resources, resId)
        }
        typedArray.recycle()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Each axis is read through its mask, as TOP and BOTTOM share CENTER_VERTICAL's bit and
        // LEFT and RIGHT CENTER_HORIZONTAL's; no match keeps the shape at the top or left.
        val top: Float = when {
            // For example, height 100 and shapeHeight 40 give top 30, and a shape taller than the
            // view gets a negative offset.
            gravity and Gravity.VERTICAL_GRAVITY_MASK == Gravity.CENTER_VERTICAL -> (height - shapeHeight) / 2
            gravity and Gravity.VERTICAL_GRAVITY_MASK == Gravity.BOTTOM -> height - shapeHeight
            else -> 0f
        }
        val left: Float = when {
            // END is read as RIGHT, as in a left-to-right layout.
            gravity and Gravity.HORIZONTAL_GRAVITY_MASK == Gravity.CENTER_HORIZONTAL -> (width - shapeWidth) / 2
            gravity and Gravity.HORIZONTAL_GRAVITY_MASK == Gravity.RIGHT -> width - shapeWidth
            else -> 0f
        }
        when (shapeType) {
            ShapeType.RECTANGLE_CORNER -> {
                // Half the height rounds the ends fully, so shapeHeight 40 gives radius 20.
                val radius = if (autoAdjustRadius) shapeHeight / 2 else shapeRadius
                canvas.drawRoundRect(
                    left, top, left + shapeWidth, top + shapeHeight, radius, radius, paint
                )
            }
            ShapeType.OVAL -> {
                canvas.drawOval(left, top, left + shapeWidth, top + shapeHeight, paint)
            }
        }
        if (isSelected) {
            selectedImage?.let {
                // The image is centered in the whole view and ignores gravity. Dividing by a Float
                // keeps half pixels, so width 101 and image width 50 give 25.5.
                canvas.drawBitmap(
                    it,
                    (width - it.width) / 2.toFloat(),
                    (height - it.height) / 2.toFloat(),
                    paint
                )
            }
        }
    }

    private object ShapeType {
        const val RECTANGLE_CORNER = 1
        const val OVAL = 0
    }
}
