/*
 * A tile that inflates letter_view into itself and shows one character, and keeps that character
 * and a hint flag as fields for other code to read.
 */
package com.welnevel.quiztemplate.widget

import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.welnevel.quiztemplate.R

class LetterView : FrameLayout {
    var char: Char? = null
    /**
     * Set to true by the answer view when a hint places this tile.
     */
    var hint: Boolean = false

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.letter_view, this, true)
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        LayoutInflater.from(context).inflate(R.layout.letter_view, this, true)
    }

    /**
     * Use this rather than assigning char directly, because a direct assignment leaves the shown
     * text unchanged.
     */
    fun setChar(char: Char) {
        this.char = char
        findViewById<TextView>(R.id.textView).text = char.toString()
    }
}
