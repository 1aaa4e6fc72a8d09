/*
 * Pushes app state into the ad SDK config; kind, fixed at construction, picks what is pushed.
 */
package ads

import androidx.lifecycle.Observer
import com.brirarix.ad.sdk.KMAdConfig
import reading.ReadTimeRecorder

/**
 * Keeps the ad SDK's config in step with app events; kind 0 is a read-time update.
 */
class AdEventObserver(private val kind: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        // The posted value is not used: kind 0 reads the recorder's current daily total instead,
        // and other kinds do nothing.
        when (kind) {
            0 -> KMAdConfig.setDailyReadTime(ReadTimeRecorder.dailyReadTime)
        }
    }
}
