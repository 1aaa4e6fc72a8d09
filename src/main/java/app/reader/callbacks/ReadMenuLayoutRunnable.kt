/*
 * Applies a bottom-menu page state: it stores it as currentPage, sizes the view pager for that
 * page, and shows the background only on page 1, then refreshes the theme, tabs and content. As a
 * Runnable, it can be posted to run later.
 */
package app.reader.callbacks

import android.content.Context
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import com.brirarix.qushu.R
import com.brirarix.reader.broswer.view.ReadBottomMenuView
import display.DisplayUtils

class ReadMenuLayoutRunnable(
    val menu: ReadBottomMenuView,
    val menuState: Int,
    val context: Context
) : Runnable {
    override fun run() {
        // Local copy so the view's own context does not shadow the captured one
        val context = this.context
        menu.run {
            currentPage = menuState

            // States outside 0 to 3 leave the height at 0, which collapses the pager.
            var itemHeight = 0
            when (menuState) {
                0 -> {
                    itemHeight = context.resources.getDimensionPixelOffset(R.dimen.reader_bottom_pop_controller_height)
                }
                1 -> {
                    // The chapter page fills the screen minus header, bottom bar and status bar.
                    // For example, 2400 - 150 - 200 - 80 = 1970 px.
                    itemHeight =
                        DisplayUtils.screenSize(
                            context
                        ).height() - DisplayUtils.dimenPx(R.dimen.dimens_reader_header_height, context) - DisplayUtils.dimenPx(
                            R.dimen.reader_bottom_pop_bottom_bar_height,
                            context
                        ) - DisplayUtils.statusBarHeight(context)
                }
                2 -> {
                    itemHeight =
                        context.resources.getDimensionPixelOffset(R.dimen.reader_bottom_pop_controller_height)
                }
                3 -> {
                    itemHeight = context.resources.getDimensionPixelOffset(R.dimen.reader_bottom_pop_settings_height)
                }
            }

            val host = binding
            // Layout params are changed only when the height differs, which avoids a relayout on a
            // repeated state.
            if (host.viewPager.layoutParams.height != itemHeight) {
                host.viewPager.updateLayoutParams<ViewGroup.LayoutParams> {
                    height = itemHeight
                }
            }
            // The background shows only on the chapter page, where tapping it returns the pager to
            // page 0.
            host.backgroundView.isVisible = menuState == 1

            // These refreshes run after currentPage has been set to the new state.
            updateTheme()
            updateTabs()
            updateContent()
        }
    }
}
