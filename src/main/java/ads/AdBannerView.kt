/*
 * Wraps the ad banner layout in a FrameLayout that fills its parent in both directions, and
 * exposes the inflated binding to callers.
 */
package ads

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import com.brirarix.reader.databinding.AdBannerDefBinding

class AdBannerView(context: Activity) : FrameLayout(context) {
    val binding = AdBannerDefBinding.inflate(LayoutInflater.from(getContext()), this, true)

    init {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }
}
