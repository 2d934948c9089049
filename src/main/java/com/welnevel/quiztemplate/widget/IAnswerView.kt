package com.welnevel.quiztemplate.widget

/**
 * An answer input: reports a chosen answer, takes hints and gives the score multiplier (1.0, or less after a hint).
 */
interface IAnswerView {
    val scores: Double

    fun setAnswerSelectedListener(listener: (String, Boolean) -> Unit)

    fun applyHint()
}
