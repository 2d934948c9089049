package com.welnevel.quiztemplate

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.welnevel.quiztemplate.config.Config
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ProgressTest : QuizTest() {
    @Test
    fun answersPointsScoresAndHintsSurviveARestart() {
        open(0, 0)
        click(page().findViewById<View>(R.id.applyHint))
        click(answerButton("Paris"))
        click(R.id.nextQuestion)
        click(answerButton("Seoul"))
        restart()
        click(R.id.playButton)
        assertEquals(2, row(0).findViewById<ProgressBar>(R.id.progressBar).progress)
        click(row(0))
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.GONE), (0..2).map { row(it).findViewById<View>(R.id.corner).visibility })
        assertEquals(View.GONE, row(2).findViewById<View>(R.id.lockIcon).visibility)
        assertTrue(Config.questionMap["capital1"]!!.gotPoints && !Config.questionMap["capital2"]!!.gotPoints)
        click(row(2))
        assertEquals("000040", page().findViewById<TextView>(R.id.scores).text)
        assertEquals("2", page().findViewById<TextView>(R.id.hints).text)
    }
}
