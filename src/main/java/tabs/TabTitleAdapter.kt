/*
 * Builds one centred, padded TextView per title for a MagicIndicator common navigator. The text
 * colour comes from a colour state list, and taps go to the settable onTabClick callback.
 */
package tabs

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.brirarix.qushu.R
import dimension.dp
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter

/** Text tabs for a tab strip, the selected one highlighted; a tap gives its index to [onTabClick]. */
class TabTitleAdapter(private val titles: List<String?>) : CommonNavigatorAdapter() {
    var onTabClick: ((Int) -> Unit)? = null

    override val count: Int get() = titles.size

    /**
     * Called with an index from 0 until count. A null title leaves that tab's text empty.
     */
    override fun getTitleView(context: Context, index: Int): View = TextView(context).apply {
        text = titles[index]
        gravity = Gravity.CENTER
        setPadding(12.dp, 8.dp, 12.dp, 8.dp)
        setTextColor(ContextCompat.getColorStateList(context, R.color.bookstore_tab_text))
        // The index is captured for each view, but the callback is read at tap time, so a callback
        // set after the views are built still receives taps.
        setOnClickListener { onTabClick?.invoke(index) }
    }
}
