/*
 * Plays looping background music from an asset in a started service, so playback spans screens.
 * UpdateMusicState rereads the play_music preference, then builds a new player or stops and drops
 * the current one. PauseMusic and ResumeMusic, posted by MainActivity, pause and restart it.
 * onStartCommand runs the same update directly, and onDestroy unregisters and releases the player.
 */
package com.welnevel.quiztemplate

import android.app.Service
import android.content.Intent
import android.media.MediaPlayer
import android.os.IBinder
import android.preference.PreferenceManager
import com.welnevel.quiztemplate.config.Config
import com.welnevel.quiztemplate.model.PauseMusic
import com.welnevel.quiztemplate.model.ResumeMusic
import com.welnevel.quiztemplate.model.UpdateMusicState
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MusicService : Service() {

    companion object {
        const val MUSIC_KEY = "play_music"
        const val SOUND_KEY = "play_sound"
    }

    /**
     * Null while music is off, so pause and resume do nothing.
     */
    private var mediaPlayer: MediaPlayer? = null

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onCreate() {
        EventBus.getDefault().register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateMusicState(event: UpdateMusicState) {
        val prefs = PreferenceManager.getDefaultSharedPreferences(this)
        // The preference defaults to true, and an empty Config.musicBackground means no music. Any
        // existing player is released first, so each event restarts the track from the beginning.
        // prepare is synchronous and runs on the main thread.
        if (prefs.getBoolean(MUSIC_KEY, true) && Config.musicBackground.length > 0) {
            mediaPlayer?.release()
            val afd = assets.openFd(Config.musicBackground)
            mediaPlayer = MediaPlayer().also {
                it.setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)
                afd.close()
                it.setVolume(0.7f, 0.7f)
                it.isLooping = true
                it.prepare()
                it.start()
            }
        } else {
            // Stopping, releasing and nulling the player turns later PauseMusic and ResumeMusic
            // events into no-ops.
            if (mediaPlayer != null && mediaPlayer!!.isPlaying) {
                mediaPlayer!!.stop()
            }
            mediaPlayer?.release()
            mediaPlayer = null
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun pauseMusic(event: PauseMusic) {
        mediaPlayer?.pause()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun resumeMusic(event: ResumeMusic) {
        mediaPlayer?.start()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        updateMusicState(UpdateMusicState())
        // With START_STICKY the system may recreate a killed service and call onStartCommand
        // again, which reapplies the preference.
        return Service.START_STICKY
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        if (mediaPlayer?.isPlaying == true) {
            mediaPlayer?.stop()
        }
        mediaPlayer?.release()
    }
}
