package com.welnevel.quiztemplate.model

/*
* Events posted on the EventBus between the screens, MainActivity and MusicService
*/

class OpenCategoriesEvent

class OpenSettingsEvent

class OpenCategoryEvent(val categoryId: String)

class OpenQuestionEvent(val categoryId: String, val position: Int)

class ShowResultEvent(val categoryId: String, val questionId: String, val scores: Int, val showBonusHint: Boolean)

class ShowFullscreenEvent(val placement: String)

class PauseMusic

class ResumeMusic

class UpdateMusicState

class NextQuestionEvent

class PrevQuestionEvent

class FinishQuizEvent
