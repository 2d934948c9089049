/*
 * Launches the quiz and checks the start screen, the MusicService start request and the sound map.
 */
package com.welnevel.quiztemplate

import android.graphics.Typeface
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.welnevel.quiztemplate.config.Config
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartTest : QuizTest() {
    @Test
    fun startShowsBackgroundMenuAndStartsMusicAndSounds() {
        launch()
        assertEquals("Quiz Template", text(R.id.title))
        assertNotEquals(Typeface.DEFAULT, view<TextView>(R.id.title).typeface)
        assertNotNull(view<ImageView>(R.id.backgroundView).drawable)
        assertTrue(view<Button>(R.id.playButton).isShown && view<Button>(R.id.settingsButton).isShown)
        // nextStartedService takes the oldest start request that the shadow recorded, so this
        // checks the first service started.
        assertEquals(MusicService::class.java.name, shadowOf(activity).nextStartedService.component!!.className)
        // indexOfKey gives a negative index for a missing key, so both keys must be loaded.
        assertTrue(Config.soundMap.indexOfKey(1) >= 0 && Config.soundMap.indexOfKey(2) >= 0)
    }
}
