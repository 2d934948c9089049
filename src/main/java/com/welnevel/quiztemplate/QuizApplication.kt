/*
 * Sets up the process before any activity runs. It loads Config, hands the SDK the application,
 * and installs a ViewPump interceptor so inflated text uses Config.font by default. Config.init
 * must come first because the font path is read from it.
 */
package com.welnevel.quiztemplate

import android.app.Application
import android.content.Context
import androidx.multidex.MultiDex
import com.appsgeyser.sdk.AppsgeyserSDK
import com.welnevel.quiztemplate.config.Config
import io.github.inflationx.calligraphy3.CalligraphyConfig
import io.github.inflationx.calligraphy3.CalligraphyInterceptor
import io.github.inflationx.viewpump.ViewPump

class QuizApplication : Application() {

    override fun onCreate() {
        super.onCreate()

        Config.init(this)

        AppsgeyserSDK.setApplicationInstance(this)

        ViewPump.init(
            ViewPump.builder().addInterceptor(
                CalligraphyInterceptor(
                    CalligraphyConfig.Builder()
                        .setDefaultFontPath(Config.font)
                        .build()
                )
            ).build()
        )
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Installing MultiDex here, before onCreate, lets classes from secondary dex files load on
        // older devices.
        MultiDex.install(this)
    }

}
