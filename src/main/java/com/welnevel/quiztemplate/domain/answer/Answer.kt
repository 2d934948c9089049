/*
 * Shared contract for all answer kinds: each exposes its correct answer as a string.
 */
package com.welnevel.quiztemplate.domain.answer

interface Answer {
    val correctAnswer: String
}
