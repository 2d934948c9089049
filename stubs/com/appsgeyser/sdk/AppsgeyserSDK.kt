// Stand-in for the ad SDK com.appsgeyser.sdk, which no registry serves: it shows no ad. A fullscreen request calls
// the listener as a shown-and-closed ad would, the About entry is reported enabled and the About dialog is a plain one.
package com.appsgeyser.sdk

import android.app.Activity
import android.app.AlertDialog
import android.app.Application
import android.content.Context
import com.appsgeyser.sdk.ads.fastTrack.adapters.FastTrackBaseAdapter

object AppsgeyserSDK {
    interface OnAboutDialogEnableListener {
        fun onDialogEnableReceived(enabled: Boolean)
    }

    class FastTrackAdsController {
        private var fullscreenListener: FastTrackBaseAdapter.FullscreenListener? = null

        fun setFullscreenListener(listener: FastTrackBaseAdapter.FullscreenListener) {
            fullscreenListener = listener
        }

        fun showFullscreen(placement: String, context: Context?, tag: String) {
            fullscreenListener?.apply {
                onRequest()
                onShow()
                onClose()
            }
        }
    }

    private val fastTrackAdsController = FastTrackAdsController()

    fun takeOff(activity: Activity, widgetId: String, onStartEvent: String, templateVersion: String) {}

    fun setApplicationInstance(application: Application) {}

    fun isAboutDialogEnabled(context: Context, listener: OnAboutDialogEnableListener) =
        listener.onDialogEnableReceived(true)

    fun showAboutDialog(activity: Activity?) {
        AlertDialog.Builder(activity).setTitle(activity?.applicationInfo?.loadLabel(activity.packageManager)).show()
    }

    fun onPause(activity: Activity) {}

    fun getFastTrackAdsController() = fastTrackAdsController
}
