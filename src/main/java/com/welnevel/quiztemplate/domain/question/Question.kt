/*
 * Holds state shared by every question type. id and answer are lateinit, so reading either before
 * it is assigned throws.
 */
package com.welnevel.quiztemplate.domain.question

import com.welnevel.quiztemplate.domain.answer.Answer

abstract class Question {
    /**
     * The fromJson factories do not set this, so callers must assign it afterwards.
     */
    lateinit var id:String
    lateinit var answer: Answer
    var locked: Boolean = true
    var givenAnswer:String? = null
    var gotPoints:Boolean = false
}
