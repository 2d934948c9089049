package com.welnevel.quiztemplate

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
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
