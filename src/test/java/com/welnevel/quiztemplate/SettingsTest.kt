/*
 * Robolectric tests of the settings screen and the music service, each starting with launch() from
 * the shared QuizTest base. The first flips both toggles, checks their labels and stored
 * preferences, opens About, then plays an answer with sound off and counts the sounds played. The
 * second starts MusicService directly and follows its player through a second start, the
 * activity's pause and resume, and the music toggle.
 */
package com.welnevel.quiztemplate

import android.media.MediaPlayer
import android.view.View
import com.welnevel.quiztemplate.config.Config
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class SettingsTest : QuizTest() {
    @Test
    fun soundAndMusicSwitchesFlipTheirLabelAndValueAndAboutOpensItsDialog() {
        launch()
        click(R.id.settingsButton)
        assertEquals("Sound: on", text(R.id.buttonSound))
        assertEquals("Music: on", text(R.id.buttonMusic))
        click(R.id.buttonSound)
        click(R.id.buttonMusic)
        assertEquals("Sound: off", text(R.id.buttonSound))
        assertEquals("Music: off", text(R.id.buttonMusic))
        // Both keys are read with default true, so this passes only if each was stored as false.
        assertFalse(preferences.getBoolean("play_sound", true) || preferences.getBoolean("play_music", true))
        assertEquals(View.VISIBLE, view<View>(R.id.buttonAbout).visibility)
        click(R.id.buttonAbout)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        click(R.id.backButton)
        // With sound off an answer plays no sound.
        click(R.id.playButton)
        click(row(0))
        click(row(0))
        // Clearing the recorded plays first limits the count below to the answer click.
        shadowOf(Config.soundPool).clearPlayed()
        click(answerButton("Rome"))
        assertEquals(0, playedSounds())
    }

    @Test
    fun musicLoopsWhileOnStopsAndStartsWithTheSettingAndFollowsTheActivity() {
        // Every source gets a 1000 ms duration and no preparation delay, so the shadow player can
        // prepare and play.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        launch()
        val service = Robolectric.buildService(MusicService::class.java).create().startCommand(0, 1)
        // A lambda, so each call rereads the field that the service replaces or clears.
        val player = { ReflectionHelpers.getField<MediaPlayer>(service.get(), "mediaPlayer") }
        assertTrue(player().isPlaying && player().isLooping)
        // A second start, as from a new activity, replaces the player and frees the first.
        val first = player()
        service.startCommand(0, 2)
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).state)
        assertTrue(player().isPlaying)
        controller.pause()
        assertFalse(player().isPlaying)
        controller.resume()
        assertTrue(player().isPlaying)
        click(R.id.settingsButton)
        click(R.id.buttonMusic)
        assertNull(player())
        click(R.id.buttonMusic)
        assertTrue(player().isPlaying)
        service.destroy()
    }
}
