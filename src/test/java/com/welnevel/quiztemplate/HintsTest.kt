package com.welnevel.quiztemplate

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.welnevel.quiztemplate.widget.LetterView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class HintsTest : QuizTest() {
    private fun hints() = page().findViewById<TextView>(R.id.hints).text.toString()

    private fun hiddenChoices() = listOf("Rome", "Madrid", "Berlin").count { answerButton(it).isInvisibleInCell() }

    private fun View.isInvisibleInCell() = (parent as View).parent.let { (it as View).visibility == View.INVISIBLE }

    private fun acceptDialog() {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    @Test
    fun choiceHintsHideWrongAnswersThenPickTheCorrectOneForLessPoints() {
        open(0, 0)
        click(page().findViewById<Button>(R.id.applyHint))
        assertEquals("2", hints())
        assertEquals(1, hiddenChoices())
        click(page().findViewById<Button>(R.id.applyHint))
        assertEquals(2, hiddenChoices())
        // One wrong answer is left: the third hint answers with the correct one, at 0.8 of 50 points.
        click(page().findViewById<Button>(R.id.applyHint))
        assertEquals("Correct!", text(R.id.resultTitle))
        assertEquals("+40 points", text(R.id.scores))
        assertEquals(0, preferences.getInt("hints", -1))
    }

    @Test
    fun letterHintPlacesTheNextCorrectLetter() {
        open(2, 0, 0)
        val tiles = page().findViewById<View>(R.id.lettersContainer).allViews().filterIsInstance<LetterView>()
        val slots = { page().findViewById<View>(R.id.guessContainer).allViews().filterIsInstance<LetterView>() }
        // A letter in the wrong slot goes back to the pool before the hint places the right one.
        click(tiles.first { it.char == 'I' })
        click(page().findViewById<Button>(R.id.applyHint))
        assertEquals(listOf('C', null, null, null, null, null), slots().map { it.char })
        assertEquals(View.VISIBLE, tiles.first { it.char == 'I' }.visibility)
        click(page().findViewById<Button>(R.id.applyHint))
        assertEquals("1", hints())
        assertEquals(listOf('C', 'I', null, null, null, null), slots().map { it.char })
    }

    @Test
    fun withoutHintsTheRewardedVideoGivesTenAndTheCounterOffersItToo() {
        preferences.edit().putInt("hints", 0).commit()
        open(0, 0)
        click(page().findViewById<Button>(R.id.applyHint))
        assertEquals("0", hints())
        acceptDialog()
        assertEquals("10", hints())
        click(page().findViewById<View>(R.id.hintsContainer))
        acceptDialog()
        assertEquals("20", hints())
        assertEquals(20, preferences.getInt("hints", 0))
    }

    @Test
    fun fullscreenAdsAreRequestedAtMostOnceEveryTwoMinutesAcrossRestarts() {
        open(0, 0)
        click(answerButton("Paris"))
        val first = preferences.getLong("fullscreen", 0)
        assertTrue(first > 0)
        restart()
        click(R.id.playButton)
        click(row(0))
        click(row(1))
        click(answerButton("Tokyo"))
        assertEquals(first, preferences.getLong("fullscreen", 0))
        // As if the first request was made more than 2 minutes ago.
        preferences.edit().putLong("fullscreen", first - 120_001).commit()
        click(R.id.nextQuestion)
        click(answerButton("Ottawa"))
        assertTrue(preferences.getLong("fullscreen", 0) >= first)
    }
}
