/*
 * Names the four answer kinds as plain enum constants.
 */
package com.welnevel.quiztemplate.domain.answer

enum class AnswerType { multiple, trueFalse, letters, fourImages }
