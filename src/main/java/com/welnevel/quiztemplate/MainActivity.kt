/*
 * Hosts every quiz screen in one container and swaps fragments when navigation events arrive on
 * the EventBus, so other screens never touch the fragment manager directly. The activity registers
 * for events in onCreate and unregisters in onDestroy, which limits when the handlers can run. On
 * a fresh start it shows the menu, starts MusicService and starts the SDK. On every creation it
 * loads the background, builds the shared sound pool in Config once, and lets content draw under a
 * transparent status bar. onPause and onResume pause and resume both the pool and, through
 * PauseMusic and ResumeMusic events, the music service.
 */
package com.welnevel.quiztemplate

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.media.AudioManager
import android.media.SoundPool
import android.os.Build
import android.os.Bundle
import android.preference.PreferenceManager
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.appsgeyser.sdk.AppsgeyserSDK
import com.welnevel.quiztemplate.base.view.CategoryListFragment
import com.welnevel.quiztemplate.base.view.MenuFragment
import com.welnevel.quiztemplate.base.view.QuestionListFragment
import com.welnevel.quiztemplate.base.view.QuizFragment
import com.welnevel.quiztemplate.base.view.ResultFragment
import com.welnevel.quiztemplate.base.view.SettingsFragment
import com.welnevel.quiztemplate.base.view.SubCategoryListFragment
import com.welnevel.quiztemplate.config.Config
import com.welnevel.quiztemplate.model.OpenCategoriesEvent
import com.welnevel.quiztemplate.model.OpenCategoryEvent
import com.welnevel.quiztemplate.model.OpenQuestionEvent
import com.welnevel.quiztemplate.model.OpenSettingsEvent
import com.welnevel.quiztemplate.model.PauseMusic
import com.welnevel.quiztemplate.model.ResumeMusic
import com.welnevel.quiztemplate.model.ShowFullscreenEvent
import com.welnevel.quiztemplate.model.ShowResultEvent
import io.github.inflationx.viewpump.ViewPumpContextWrapper
import java.io.IOException
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)

        setContentView(R.layout.activity_main)

        // Runs only on first creation, because after recreation the fragment manager restores the
        // shown fragment and back stack itself. Replacing the fragment again would reset
        // navigation, and the service and SDK are already running.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, MenuFragment())
                .commit()

            // Each start delivers onStartCommand, where MusicService reads the music preference
            // and begins or stops playback.
            startService(Intent(this, MusicService::class.java))

            AppsgeyserSDK.takeOff(
                this,
                getString(R.string.widgetID),
                getString(R.string.app_metrica_on_start_event),
                getString(R.string.template_version)
            )
        }

        // Runs on every creation because each new view hierarchy needs its background image again.
        Config.getImage(Config.gameBackground, findViewById<ImageView>(R.id.backgroundView))

        // Config.soundPool is static, so the pool is built once per process and reused by later
        // activities. Key 1 holds the correct-answer sound ID and key 2 the wrong-answer one.
        if (Config.soundPool == null) {
            // SoundPool.Builder exists from API 21, and older devices use the constructor on the
            // music stream. Both allow 10 streams at once.
            Config.soundPool = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                SoundPool.Builder().setMaxStreams(10).build()
            } else {
                SoundPool(10, AudioManager.STREAM_MUSIC, 5)
            }
            try {
                // An empty path skips that sound, so its key stays absent from soundMap.
                if (Config.correctSound.isNotEmpty()) {
                    val afd = assets.openFd(Config.correctSound)
                    Config.soundMap.put(1, Config.soundPool!!.load(afd, 2))
                    afd.close()
                }
                if (Config.wrongSound.isNotEmpty()) {
                    val afd = assets.openFd(Config.wrongSound)
                    Config.soundMap.put(2, Config.soundPool!!.load(afd, 3))
                    afd.close()
                }
            } catch (e: IOException) {
                Log.w("Sound", "Failed to load sound")
            }
        }

        // The result arrives through a callback, so readers of Config.isAboutDialogEnabled see its
        // earlier value until then.
        AppsgeyserSDK.isAboutDialogEnabled(this, object : AppsgeyserSDK.OnAboutDialogEnableListener {
            override fun onDialogEnableReceived(enabled: Boolean) {
                Config.isAboutDialogEnabled = enabled
            }
        })

        // Only on KitKat, where no status bar colour exists, the bar is made translucent instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setWindowFlag(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, true)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The stable and fullscreen layout flags let the content, including the background
            // image, extend under the status bar.
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The translucent flag is cleared so that the transparent statusBarColor takes effect.
            setWindowFlag(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false)
            window.statusBarColor = Color.TRANSPARENT
        }
    }

    /**
     * Wrapping the context lets the ViewPump interceptor from QuizApplication apply the default
     * font to views this activity inflates.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase))
    }

    /**
     * Sets or clears bits by read-modify-write, and the change applies only once the attributes
     * are assigned back. For example, flags 0b0101 with bits 0b0100 and on=false give 0b0001.
     */
    private fun setWindowFlag(bits: Int, on: Boolean) {
        val winParams = window.attributes
        if (on) {
            winParams.flags = winParams.flags or bits
        } else {
            winParams.flags = winParams.flags and bits.inv()
        }
        window.attributes = winParams
    }

    /**
     * MAIN mode runs the handler on the main thread whatever thread posted, so the fragment
     * transaction happens there. The categoryId must be a key in Config.categoryMap. Categories
     * with subcategories slide in their subcategory list, and the others go straight to their
     * question list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun openCategory(event: OpenCategoryEvent) {
        val category = Config.categoryMap[event.categoryId]!!
        if (category.subcategoryList.isNotEmpty()) {
            val fragment = SubCategoryListFragment()
            fragment.arguments = Bundle().apply { putString("categoryId", event.categoryId) }
            showFragmentAnimated(fragment, "SubCategoryListFragment")
        } else {
            val fragment = QuestionListFragment()
            fragment.arguments = Bundle().apply { putString("categoryId", event.categoryId) }
            showFragment(fragment, "QuestionListFragment")
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun openQuestion(event: OpenQuestionEvent) {
        // The position travels with categoryId, so the quiz opens at that question within the
        // category.
        val fragment = QuizFragment()
        fragment.arguments = Bundle().apply {
            putString("categoryId", event.categoryId)
            putInt("position", event.position)
        }
        showFragment(fragment, "QuizFragment")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showResult(event: ShowResultEvent) {
        // The result screen receives the category, question, score and bonus-hint flag only
        // through these arguments.
        val fragment = ResultFragment()
        fragment.arguments = Bundle().apply {
            putString("categoryId", event.categoryId)
            putString("questionId", event.questionId)
            putInt("scores", event.scores)
            putBoolean("showBonusHint", event.showBonusHint)
        }
        showFragment(fragment, "ResultFragment")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun openCategories(event: OpenCategoriesEvent) {
        showFragment(CategoryListFragment(), "CategoryListFragment")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun openSettings(event: OpenSettingsEvent) {
        showFragment(SettingsFragment(), "SettingsFragment")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showFullscreen(event: ShowFullscreenEvent) {
        // The time of the last fullscreen request is kept in preferences, so the limit holds
        // across restarts.
        val prefs = PreferenceManager.getDefaultSharedPreferences(this)
        val lastFullscreenTime = prefs.getLong("fullscreen", 0)
        // Shows only when more than 120000 ms have passed, and a missing value reads as 0, so the
        // first request always passes. For example, last=1000000 and now=1100000 give a gap of
        // 100000, so the request is skipped.
        if (System.currentTimeMillis() - lastFullscreenTime > 2 * 60 * 1000) {
            AppsgeyserSDK.getFastTrackAdsController()
                .showFullscreen("on_start", this, event.placement)
            // The timestamp is saved once the show is requested, whether or not an ad appears.
            PreferenceManager.getDefaultSharedPreferences(this).edit().apply {
                putLong("fullscreen", System.currentTimeMillis())
            }.apply()
        }
    }

    /**
     * Each screen gets a named back-stack entry, so Back pops to the previous screen. commit runs
     * the transaction asynchronously.
     */
    private fun showFragment(fragment: Fragment, name: String?) {
        supportFragmentManager.beginTransaction()
            .addToBackStack(name)
            .replace(R.id.container, fragment)
            .commit()
    }

    /**
     * Only enter and exit animations are given, so popping this entry with Back plays no
     * animation.
     */
    private fun showFragmentAnimated(fragment: Fragment, name: String?) {
        supportFragmentManager.beginTransaction()
            .addToBackStack(name)
            .setCustomAnimations(R.anim.slide_in, R.anim.slide_out)
            .replace(R.id.container, fragment)
            .commit()
    }

    override fun onPause() {
        super.onPause()
        // autoPause pauses all active sound streams, and music pauses only if MusicService is
        // registered to receive PauseMusic.
        Config.soundPool?.autoPause()
        EventBus.getDefault().post(PauseMusic())
        AppsgeyserSDK.onPause(this)
    }

    override fun onResume() {
        super.onResume()
        Config.soundPool?.autoResume()
        EventBus.getDefault().post(ResumeMusic())
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with register in onCreate, so no handler runs on a destroyed activity.
        EventBus.getDefault().unregister(this)
    }
}
