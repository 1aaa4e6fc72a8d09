// Stand-in for MagicIndicator's CommonNavigatorAdapter (JitPack only): the titles of a
// CommonNavigator.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs

import android.content.Context
import android.view.View

/**
 * Unlike MagicIndicator's adapter, this stub has no getIndicator or data-set observers, and
 * getTitleView returns a plain View.
 */
abstract class CommonNavigatorAdapter {
    abstract val count: Int

    abstract fun getTitleView(context: Context, index: Int): View
}
