package com.welnevel.quiztemplate.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.welnevel.quiztemplate.R

/**
 * The answer given to an answered question, with a right or wrong mark.
 */
class GivenAnswerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {
    init {
        LayoutInflater.from(context).inflate(R.layout.given_answer_view, this, true)
    }
}
