package com.welnevel.quiztemplate

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry
import org.junit.After
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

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
        com.welnevel.quiztemplate.config.Config.init(activity.application)
        launch()
    }

    @After
    fun finish() {
        if (::controller.isInitialized && !activity.isDestroyed) controller.pause().stop().destroy()
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    fun <T : View> view(id: Int): T = activity.findViewById(id)

    fun text(id: Int) = view<TextView>(id).text.toString()

    fun click(id: Int) = click(view<View>(id))

    fun click(view: View) {
        view.performClick()
        idle()
    }

    fun row(position: Int): View {
        val list = view<RecyclerView>(R.id.categoryRecyclerView)
        list.measure(0, 0)
        list.layout(0, 0, 1000, 4000)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }
}
