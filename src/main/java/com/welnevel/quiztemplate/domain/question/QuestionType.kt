/*
 * Lists four question kinds. valueOf only accepts the exact lowercase names, such as fourImages.
 */
package com.welnevel.quiztemplate.domain.question

enum class QuestionType {
    text, image, fourImages, scratch
}
