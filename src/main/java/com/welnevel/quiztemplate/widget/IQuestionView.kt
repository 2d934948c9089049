package com.welnevel.quiztemplate.widget

/**
 * A question view that sets the base score of its answer.
 */
interface IQuestionView {
    val scores: Int
}
