package com.welnevel.quiztemplate

import android.content.SharedPreferences
import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry
import com.welnevel.quiztemplate.base.view.QuizFragment
import com.welnevel.quiztemplate.config.Config
import org.junit.After
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.util.ReflectionHelpers

/**
 * Starts the app as Android does (QuizApplication from the manifest, then MainActivity) and drives its screens.
 */
abstract class QuizTest {
    lateinit var controller: ActivityController<MainActivity>
    val activity: MainActivity get() = controller.get()

    fun launch() {
        // The view model factory keeps the first Application of the process; each test has its own.
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance")
            .apply { isAccessible = true }.set(null, null)
        // A user's finger puts the window in touch mode.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true)
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        idle()
    }

    /** A new start of the app's activity, as after a restart, with the quiz read again. */
    fun restart() {
        controller.pause().stop().destroy()
        Config.init(activity.application)
        launch()
    }

    @After
    fun finish() {
        if (::controller.isInitialized && !activity.isDestroyed) controller.pause().stop().destroy()
    }

    val preferences: SharedPreferences
        get() = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    fun <T : View> view(id: Int): T = activity.findViewById(id)

    fun text(id: Int) = view<TextView>(id).text.toString()

    fun click(id: Int) = click(view<View>(id))

    fun click(view: View) {
        view.performClick()
        idle()
    }

    /** Opens the quiz from the menu through the rows at these positions, the last one a question cell. */
    fun open(vararg positions: Int) {
        launch()
        click(R.id.playButton)
        positions.forEach { click(row(it)) }
    }

    /** The view of the quiz page on screen. */
    fun page(): View {
        val quiz = activity.supportFragmentManager.findFragmentById(R.id.container) as QuizFragment
        return quiz.childFragmentManager.fragments.single { it.isResumed }.requireView()
    }

    fun answerButton(text: String): Button = page().findViewById<ViewGroup>(R.id.answerContainer)
        .allViews().filterIsInstance<Button>().first { it.text == text }

    fun View.allViews(): List<View> = listOf(this) +
        ((this as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { group.getChildAt(it).allViews() } } ?: emptyList())

    /** Sounds played by the answer sound pool since its last clearPlayed. */
    fun playedSounds() = ReflectionHelpers.getField<List<*>>(shadowOf(Config.soundPool), "playedSounds").size

    fun row(position: Int): View {
        val list = view<RecyclerView>(R.id.categoryRecyclerView)
        list.measure(0, 0)
        list.layout(0, 0, 1000, 4000)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }
}
