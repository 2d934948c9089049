/*
 * Builds the settings screen entirely in onCreateView. It has a back button, sound and music
 * toggles, and an optional about entry. Both toggles keep their state in the default
 * SharedPreferences under "play_sound" and "play_music", and both read as true when unset. Only
 * the music toggle posts an EventBus event (UpdateMusicState) after saving, so other code can
 * react to the change. The presenter takes no arguments.
 */
package com.welnevel.quiztemplate.base.view

import android.os.Bundle
import android.preference.PreferenceManager
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.appsgeyser.sdk.AppsgeyserSDK
import com.welnevel.quiztemplate.R
import com.welnevel.quiztemplate.base.presenter.SettingsPresenter
import com.welnevel.quiztemplate.config.Config
import com.welnevel.quiztemplate.model.UpdateMusicState
import org.greenrobot.eventbus.EventBus

/*
* Settings fragment
*/

class SettingsFragment : BaseFragment<SettingsFragment, SettingsPresenter<SettingsFragment>>(), SettingsPresenter.View {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.settings_fragment, container, false)
        view.findViewById<ImageView>(R.id.backButton).setOnClickListener {
            activity?.onBackPressed()
        }

        // The labels come from the stored values on each creation, so they match what earlier
        // toggles saved.
        view.findViewById<TextView>(R.id.buttonSound).text =
            getString(if (PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("play_sound", true)) R.string.soundOn else R.string.soundOff)
        view.findViewById<TextView>(R.id.buttonMusic).text =
            getString(if (PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("play_music", true)) R.string.musicOn else R.string.musicOff)

        view.findViewById<TextView>(R.id.buttonMusic).setOnClickListener {
            val sp = PreferenceManager.getDefaultSharedPreferences(activity)
            val editor = sp.edit()
            // Inverts the stored value, treating unset as true. An unset pref therefore becomes
            // false and the label reads musicOff. commit() runs before the event is posted, so
            // listeners that read "play_music" see the new value.
            val newValue = !PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("play_music", true)
            editor.putBoolean("play_music", newValue)
            editor.commit()
            view.findViewById<TextView>(R.id.buttonMusic).text = getString(if (newValue) R.string.musicOn else R.string.musicOff)
            EventBus.getDefault().post(UpdateMusicState())
        }
        // Works like the music toggle, but posts no event, so any reader picks up "play_sound" the
        // next time it reads the preference.
        view.findViewById<TextView>(R.id.buttonSound).setOnClickListener {
            val sp = PreferenceManager.getDefaultSharedPreferences(activity)
            val editor = sp.edit()
            val newValue = !PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("play_sound", true)
            editor.putBoolean("play_sound", newValue)
            view.findViewById<TextView>(R.id.buttonSound).text = getString(if (newValue) R.string.soundOn else R.string.soundOff)
            editor.commit()
        }
        // The about entry is hidden unless Config.isAboutDialogEnabled is set.
        view.findViewById<TextView>(R.id.buttonAbout).visibility = if (Config.isAboutDialogEnabled) VISIBLE else GONE
        view.findViewById<TextView>(R.id.buttonAbout).setOnClickListener {
            // The dialog is shown through AppsgeyserSDK with the current activity.
            AppsgeyserSDK.showAboutDialog(activity)
        }
        return view
    }

    override fun createPresenter(): SettingsPresenter<SettingsFragment> {
        return SettingsPresenter()
    }
}
