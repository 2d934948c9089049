// Stand-in for the ad SDK's FastTrackBaseAdapter (not served): only its listener of fullscreen ads.
package com.appsgeyser.sdk.ads.fastTrack.adapters

abstract class FastTrackBaseAdapter {
    interface FullscreenListener {
        fun onRequest()
        fun onFailedToShow()
        fun onShow()
        fun onClose()
    }
}
