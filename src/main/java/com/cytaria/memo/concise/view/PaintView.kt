/*
 * A drawing surface that stores each finger stroke as a path together with a copy of the paint in
 * use, and replays the strokes in order on every draw. The undo stack is the list of strokes on
 * screen. Undo and redo move strokes between the two stacks, and clear empties both. The eraser
 * draws opaque white strokes over what is already there.
 */
package com.cytaria.memo.concise.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import com.cytaria.memo.concise.R
import java.util.Stack

class PaintView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val brushPaint = Paint()
    private val rubberPaint = Paint()

    /**
     * Set by useBrush and useEraser. A switch only affects strokes that start after it, because
     * each stroke copies this paint.
     */
    private var activePaint: Paint = brushPaint

    /**
     * This changes brushPaint only, so strokes already drawn keep their own copied colour and
     * width.
     */
    var brushColor: Int
        get() = brushPaint.color
        set(color) {
            brushPaint.color = color
        }

    var brushStrokeWidth: Float
        get() = brushPaint.strokeWidth
        set(width) {
            brushPaint.strokeWidth = width
        }

    var rubberStoreWith: Float
        get() = rubberPaint.strokeWidth
        set(width) {
            rubberPaint.strokeWidth = width
        }

    private val undoStack = Stack<Operate>()
    private val redoStack = Stack<Operate>()

    private var currentOperation: Operate? = null

    init {
        brushPaint.apply {
            isAntiAlias = true
            color = ContextCompat.getColor(context, R.color.color_black)
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
            strokeWidth = 10f
        }

        rubberPaint.apply {
            isAntiAlias = true
            color = Color.WHITE
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
            strokeWidth = 10f
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // A Stack iterates from bottom to top, so the oldest stroke is drawn first and later
        // strokes, eraser strokes included, cover it.
        undoStack.forEach { (path, paint) ->
            canvas.drawPath(path, paint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val x = event.x
        val y = event.y

        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Copying the paint here keeps this stroke's look fixed when colour, width or tool
                // change later.
                currentOperation = Operate(Path().apply { moveTo(x, y) }, Paint(activePaint))
                // The stroke is pushed on touch-down, so onDraw renders it while it grows;
                // ACTION_UP is ignored and the path is just left as it ends. A new stroke ends
                // what redo could bring back.
                undoStack.push(currentOperation!!)
                redoStack.clear()
            }
            MotionEvent.ACTION_MOVE -> {
                // Each move adds a straight segment to the current path, and invalidate then
                // redraws every stored stroke.
                currentOperation?.path?.lineTo(x, y)
                invalidate()
            }
        }

        // Returning true for every event keeps this view receiving the rest of each gesture.
        return true
    }

    fun useEraser() {
        activePaint = rubberPaint
    }

    fun undo() {
        if (undoStack.isNotEmpty()) {
            val operation = undoStack.pop()
            // Undone strokes wait here until redo or the next new stroke.
            redoStack.push(operation)
            invalidate()
        }
    }

    /**
     * Emptying both stacks leaves nothing that undo or redo can bring back.
     */
    fun clear() {
        undoStack.clear()
        redoStack.clear()
        invalidate()
    }

    fun useBrush() {
        activePaint = brushPaint
    }

    fun redo() {
        if (redoStack.isNotEmpty()) {
            val operation = redoStack.pop()
            undoStack.push(operation)
            invalidate()
        }
    }

    data class Operate(val path: Path, val paint: Paint)
}
