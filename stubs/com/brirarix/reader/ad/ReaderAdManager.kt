// Stand-in for the reader's ad manager of the ad SDK: it never has an ad, so each load reports
// "no ad" and the reader goes on without ads.
package com.brirarix.reader.ad

import androidx.lifecycle.MutableLiveData
import com.brirarix.reader.broswer.ui.BookReaderActivity

class ReaderAdManager(val activity: BookReaderActivity) {
    /** Fires when ads go off (no ad to show). */
    val adsOff = MutableLiveData<Any?>()

    /** Called when ads are on again. */
    var onAdsOn: ((Any?) -> Any?)? = null

    var enabled = false
        private set

    fun load() {
        adsOff.value = Unit
    }

    fun setAdsEnabled(enabled: Boolean) {
        this.enabled = enabled
    }
}
