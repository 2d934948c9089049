// Stand-in for com.cooltechworks.views.ScratchImageView, which no registry serves: an ImageView under a grey cover
// that touch scratches away. The revealed share is reckoned from the cells of a coarse grid that the finger crossed.
package com.cooltechworks.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ImageView

open class ScratchImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ImageView(context, attrs, defStyleAttr) {

    interface IRevealListener {
        fun onRevealed(iv: ScratchImageView?)
        fun onRevealPercentChangedListener(siv: ScratchImageView?, percent: Float)
    }

    private val grid = 10
    private val scratched = Array(grid) { BooleanArray(grid) }
    private val cover = Paint().apply { color = Color.GRAY }
    private var revealListener: IRevealListener? = null

    fun setRevealListener(listener: IRevealListener) {
        revealListener = listener
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val cellWidth = width.toFloat() / grid
        val cellHeight = height.toFloat() / grid
        for (column in 0 until grid) for (row in 0 until grid) {
            if (!scratched[column][row]) {
                canvas.drawRect(column * cellWidth, row * cellHeight, (column + 1) * cellWidth, (row + 1) * cellHeight, cover)
            }
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (width == 0 || height == 0) return false
        val column = (event.x * grid / width).toInt()
        val row = (event.y * grid / height).toInt()
        if (column in 0 until grid && row in 0 until grid && !scratched[column][row]) {
            scratched[column][row] = true
            invalidate()
            // The share here is touched cells over 100, rising by 0.01 for each newly touched cell
            // whatever the event's action, unlike the library, which measures the cleared pixels
            // of its scratch bitmap.
            val percent = scratched.sumOf { cells -> cells.count { it } } / (grid * grid).toFloat()
            revealListener?.onRevealPercentChangedListener(this, percent)
            if (percent == 1f) revealListener?.onRevealed(this)
        }
        return true
    }
}
