// Stand-in for MagicIndicator's CommonNavigator (JitPack only): a horizontal row of the
// adapter's title views.
package net.lucode.hackware.magicindicator.buildins.commonnavigator

import android.content.Context
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter

class CommonNavigator(context: Context) : HorizontalScrollView(context) {
    private val row = LinearLayout(context).also { addView(it) }

    var adapter: CommonNavigatorAdapter? = null
        set(value) {
            field = value
            row.removeAllViews()
            // Titles are built only when the adapter is set; real CommonNavigator rebuilds them
            // when its adapter reports a data change.
            value?.let { a -> for (i in 0 until a.count) row.addView(a.getTitleView(context, i)) }
        }

    /** Selects the title at [position] and deselects the others. */
    fun onPageSelected(position: Int) {
        for (i in 0 until row.childCount) row.getChildAt(i).isSelected = i == position
    }

    /** Kept for the real API; this stand-in has no pager to reselect. */
    fun setReselectWhenLayout(reselect: Boolean) {}
}
