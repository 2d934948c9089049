package com.welnevel.quiztemplate

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.GridLayout
import android.widget.ImageView
import android.widget.TextView
import com.welnevel.quiztemplate.base.view.MyScratchImageView
import com.welnevel.quiztemplate.base.view.QuestionListFragment
import com.welnevel.quiztemplate.config.Config
import com.welnevel.quiztemplate.domain.answer.FourImagesAnswer
import com.welnevel.quiztemplate.widget.FourImagesQuestionView
import com.welnevel.quiztemplate.widget.GivenAnswerView
import com.welnevel.quiztemplate.widget.LetterView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AnsweringTest : QuizTest() {
    private fun shown(id: Int) = view<View>(id).visibility == View.VISIBLE

    @Test
    fun correctChoiceScoresOnceRecordsAndShowsResultThenNextQuestion() {
        preferences.edit().putInt("scores", 180).commit()
        open(0, 0)
        assertEquals("What is the capital of France?",
            (page().findViewById<ViewGroup>(R.id.questionContainer).getChildAt(0) as TextView).text)
        shadowOf(Config.soundPool).clearPlayed()
        click(answerButton("Paris"))
        assertEquals(1, playedSounds())
        assertEquals("Correct!", text(R.id.resultTitle))
        assertEquals("Paris", text(R.id.correctAnswer))
        assertEquals("+50 points", text(R.id.scores))
        // 180 + 50 passes 200: one bonus hint.
        assertTrue(shown(R.id.hints))
        assertEquals(230, preferences.getInt("scores", 0))
        assertEquals(4, preferences.getInt("hints", 0))
        assertEquals("Paris", preferences.getString("answer_capital1", null))
        assertTrue(preferences.getBoolean("points_capital1", false))
        assertTrue(preferences.getLong("fullscreen", 0) > 0)
        click(R.id.nextQuestion)
        assertEquals("2 / 3", page().findViewById<TextView>(R.id.questionNumber).text)
    }

    @Test
    fun wrongTrueFalseAnswerOnImageQuestionIsRecordedWithoutPoints() {
        open(1, 0)
        val image = page().findViewById<ViewGroup>(R.id.questionContainer).getChildAt(0) as ImageView
        assertNotNull(image.drawable)
        assertEquals("Is this square red?", page().findViewById<TextView>(R.id.helpText).text)
        click(answerButton("False"))
        assertEquals("Wrong!", text(R.id.resultTitle))
        assertEquals("False", text(R.id.wrongAnswer))
        assertEquals("+0 points", text(R.id.scores))
        assertFalse(shown(R.id.hints))
        assertEquals("False", preferences.getString("answer_colour1", null))
        assertFalse(preferences.getBoolean("points_colour1", false))
    }

    @Test
    fun lettersFillSlotsClearOnTapAndAWrongWordShakesUntilTheRightOne() {
        open(2, 0, 0)
        val images = page().findViewById<ViewGroup>(R.id.questionContainer).getChildAt(0) as FourImagesQuestionView
        assertTrue(listOf(R.id.image1, R.id.image2, R.id.image3, R.id.image4).all {
            images.findViewById<ImageView>(it).drawable != null
        })
        val tiles = page().findViewById<GridLayout>(R.id.lettersContainer).allViews().filterIsInstance<LetterView>()
        val slots = { page().findViewById<GridLayout>(R.id.guessContainer).allViews().filterIsInstance<LetterView>() }
        fun tap(word: String) = word.forEach { char ->
            click(tiles.first { it.char == char && it.visibility == View.VISIBLE })
        }
        tap("CI")
        assertEquals(listOf('C', 'I', null, null, null, null), slots().map { it.char })
        click(slots()[0])
        assertEquals(listOf(null, 'I', null, null, null, null), slots().map { it.char })
        tap("ELCR")
        // The full wrong word shakes the question card.
        tiles.first { it.char == 'C' && it.visibility == View.VISIBLE }.performClick()
        assertNotNull(page().findViewById<View>(R.id.questionContainer).animation)
        idle()
        assertNull(Config.questionMap["shape1"]!!.givenAnswer)
        slots().forEach { click(it) }
        tap("CIRCLE")
        assertEquals("Correct!", text(R.id.resultTitle))
        assertEquals("Circle", text(R.id.correctAnswer))
        assertEquals("CIRCLE", preferences.getString("answer_shape1", null))
    }

    @Test
    fun scratchingLowersThePointsAndTheImageAnswerShowsOnTheResult() {
        open(2, 1, 0)
        val scratch = page().findViewById<MyScratchImageView>(R.id.scratchView)
        assertTrue(scratch.width > 0)
        // Half of the cover scratched away: 100 falls to 75.
        for (column in 0 until 10) for (row in 0 until 5) {
            val x = (column + 0.5f) * scratch.width / 10
            val y = (row + 0.5f) * scratch.height / 10
            scratch.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y, 0))
        }
        val answer = Config.questionMap["hidden1"]!!.answer as FourImagesAnswer
        val cells = page().findViewById<ViewGroup>(R.id.buttonContainer)
        click((cells.getChildAt(answer.variants.indexOf(answer.correctAnswer)) as ViewGroup).getChildAt(0))
        assertEquals("Correct!", text(R.id.resultTitle))
        assertEquals("+75 points", text(R.id.scores))
        assertTrue(shown(R.id.imageAnswerContainer))
        assertNotNull(view<ImageView>(R.id.imageAnswer).drawable)
        assertFalse(shown(R.id.correctAnswer))
    }

    @Test
    fun lastQuestionFinishesTheQuizToTheQuestionGrid() {
        preferences.edit().putString("answer_colour1", "True").commit()
        open(1, 1)
        click(answerButton("False"))
        assertEquals("Finish quiz", text(R.id.nextQuestion))
        click(R.id.nextQuestion)
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.container) is QuestionListFragment)
        assertEquals("Colours", text(R.id.title))
    }

    @Test
    fun answeredQuestionShowsItsGivenAnswerInPlaceOfTheInput() {
        preferences.edit().putString("answer_capital1", "Rome").putString("answer_hidden1", "images/red_circle.png").commit()
        open(0, 0)
        val given = page().findViewById<ViewGroup>(R.id.answerContainer).getChildAt(0) as GivenAnswerView
        assertEquals(1, page().findViewById<ViewGroup>(R.id.answerContainer).childCount)
        assertEquals("Rome", given.findViewById<TextView>(R.id.textView).text)
        assertEquals(View.VISIBLE, given.findViewById<View>(R.id.imageIncorrect).visibility)
        assertEquals(View.GONE, given.findViewById<View>(R.id.imageCorrect).visibility)
        // An answered scratch question shows its plain image.
        controller.pause().stop().destroy()
        open(2, 1, 0)
        assertTrue(page().findViewById<ViewGroup>(R.id.questionContainer).getChildAt(0) !is MyScratchImageView)
        assertTrue(page().findViewById<ViewGroup>(R.id.questionContainer).getChildAt(0) is ImageView)
    }
}
