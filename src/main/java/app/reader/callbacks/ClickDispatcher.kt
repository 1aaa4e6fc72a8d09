/*
 * Routes clicks from several unrelated views through one View.OnClickListener, with kind choosing
 * the branch and the meaning of target and data. Each branch casts target and data to the types it
 * expects, so a mismatched pair throws ClassCastException only when the view is clicked. Kind 0
 * drives the reader bottom menu. Its tab areas toggle the pager between page 0 and pages 1 to 3,
 * the night area flips the theme, and the float buttons open listen-book, pay or web screens.
 * Kinds 1 to 4 handle search rankings, tag callbacks, read-log items and the VIP banner, and any
 * other kind forwards a list item position.
 */
package app.reader.callbacks

import app.callback.PayCoroutine
import android.content.Context
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.brirarix.qushu.R
import com.brirarix.reader.broswer.ui.BookReaderActivity
import com.brirarix.reader.broswer.view.ReadBottomMenuView
import com.brirarix.reader.databinding.IncludeSelfVipLayoutBinding
import com.brirarix.reader.model.search.BookSearchAgentBookModel
import com.brirarix.reader.model.search.BookSearchResultTagItemModel
import com.brirarix.reader.ui.fullleaderboard.FullLeaderboardTabFragment
import com.brirarix.reader.ui.search.recommend.component.SearchRecommendBookComponent
import com.brirarix.reader.ui.self.adapter.SelfReadLogAdapter
import com.brirarix.reader.ui.tts.TTSDetailActivity
import com.brirarix.reader.ui.web.WebViewActivity
import com.brirarix.reader.vip.VipBuyActivity
import config.AppConfig
import event.ReaderEvent
import kotlinx.coroutines.launch
import listing.ItemClickListener
import listing.ListItemModel
import pay.PayParams
import pay.PayScene
import readlog.ReadLogModel
import theme.NightMode

/**
 * Click listener shared by several views; [kind] selects the handler.
 */
class ClickDispatcher(
    val kind: Int,
    val target: Any?,
    val data: Any?,
) : View.OnClickListener {

    /**
     * kind is fixed at construction, so one instance always runs the same branch for every click.
     */
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                // with(menu) below lets each case read the menu's binding and currentPage
                // directly; data is taken as the hosting context.
                val menu = target as ReadBottomMenuView
                val activity = data as Context
                with(menu) {
                    when (view.id) {
                        // Tapping the dim background returns the pager to page 0, the base
                        // controller page, without a smooth scroll.
                        R.id.background_view -> {
                            binding.viewPager.setCurrentItem(0, false)
                        }

                        R.id.btn_float_listen_book -> {
                            // This branch casts the context to BookReaderActivity without checking
                            // it first, unlike the pay branch below.
                            val model = (activity as BookReaderActivity).viewModel
                            // The book name falls back to an empty string and the book id to 0
                            // when the model has no book; the launch is tagged with the
                            // "reader_bottom" source.
                            TTSDetailActivity.Launcher.start(
                                activity,
                                model.book?.bookName ?: "",
                                model.chapterIndex(),
                                "reader_bottom",
                                model.book?.bookId ?: 0,
                                model.chapterId,
                                model.readProgress()
                            )
                            // The menu is dismissed through menuEvent after the TTS screen is
                            // started.
                            model.menuEvent.postValue(ReaderEvent.DISMISS)
                        }

                        R.id.btn_float_pay_activity -> {
                            // The pay flow runs only in chargeable builds with a reader host.
                            // Otherwise the button acts as a web link, but only if its id_type tag
                            // is "web".
                            if (AppConfig.IS_CHARGEABLE && activity is BookReaderActivity) {
                                // A null traceId becomes an empty string, and the chapter id is
                                // passed as text.
                                val payParams = PayParams(
                                    activity.viewModel.traceId ?: "",
                                    PayScene.READER_FLOAT,
                                    activity.viewModel.payExtra(),
                                    activity.viewModel.chapterId.toString()
                                )
                                // The payInProgress flag keeps a second PayCoroutine from starting
                                // while one runs. The coroutine lives in the activity's
                                // lifecycleScope and is cancelled when the activity is destroyed.
                                if (!activity.payInProgress) {
                                    activity.lifecycleScope.launch(
                                        block = PayCoroutine(activity, true, payParams)
                                    )
                                }
                            } else if (view.getTag(R.id.id_type) as String? == "web") {
                                // The URL comes from the view's id_link tag and may be null.
                                WebViewActivity.Launcher.start(
                                    activity,
                                    view.getTag(R.id.id_link) as String?,
                                    false
                                )
                            }
                        }

                        // Each tab area toggles its page. With currentPage 1, a tap goes back to
                        // page 0; from any other page, it opens page 1.
                        R.id.vg_chapters_area -> {
                            if (currentPage == 1) {
                                binding.viewPager.setCurrentItem(0, false)
                            } else {
                                binding.viewPager.setCurrentItem(1, false)
                            }
                        }

                        // This is the same toggle for page 2: it goes to 0 when 2 is already
                        // showing, otherwise to 2.
                        R.id.vg_light_area -> {
                            if (currentPage == 2) {
                                binding.viewPager.setCurrentItem(0, false)
                            } else {
                                binding.viewPager.setCurrentItem(2, false)
                            }
                        }

                        // Inverts the global night-mode flag and re-themes the menu at once, so
                        // the colors follow the new mode.
                        R.id.vg_night_area -> {
                            NightMode.setNightMode(!NightMode.isNightMode())
                            updateTheme()
                        }

                        // This is the same toggle for page 3, the settings page.
                        R.id.vg_settings_area -> {
                            if (currentPage == 3) {
                                binding.viewPager.setCurrentItem(0, false)
                            } else {
                                binding.viewPager.setCurrentItem(3, false)
                            }
                        }
                    }
                }
            }

            // Only results that carry rankInfo open the full leaderboard; other books ignore the
            // click.
            1 -> {
                (target as BookSearchAgentBookModel).also {
                    if (it.rankInfo != null) {
                        val rankInfo = it.rankInfo
                        // data is the component that rendered the result, and its binding is
                        // forced non-null to supply a context for the launch.
                        val binding = (data as SearchRecommendBookComponent).binding
                        FullLeaderboardTabFragment.Launcher.start(
                            binding!!.root.context,
                            rankInfo.title,
                            rankInfo.rankType
                        )
                    }
                }
            }

            // target is an optional two-argument function that receives the tag's id and name;
            // when target is null, the click does nothing.
            2 -> {
                val item = data as BookSearchResultTagItemModel
                (target as ((Any?, Any?) -> Any?)?)?.invoke(item.id, item.name)
            }

            // The clicked read-log entry is converted to a book record before it reaches the
            // adapter's item listener.
            3 -> {
                (target as SelfReadLogAdapter).itemListener.onItemClick(
                    (data as ReadLogModel.ReadLogItem).toBookRecord()
                )
            }

            4 -> {
                // target is the VIP banner binding and data the lifecycle owner whose scope the
                // purchase screen uses.
                val binding = target as IncludeSelfVipLayoutBinding
                val owner = data as LifecycleOwner
                if (AppConfig.IS_CHARGEABLE) {
                    // Chargeable builds open the purchase screen with ME_BANNER params, an empty
                    // trace id and no extras.
                    VipBuyActivity.Launcher.start(
                        binding.root.context,
                        owner.lifecycleScope,
                        PayParams("", PayScene.ME_BANNER, null, null)
                    )
                } else {
                    // Non-chargeable builds show the VIP web page instead.
                    WebViewActivity.Launcher.start(
                        binding.root.context,
                        "https://h5.app.example/vip",
                        false
                    )
                }
            }

            else -> {
                // A negative position or a null listener drops the click; for example, a position
                // of -1 never reaches onItemClick.
                val position = (target as ListItemModel).position
                val listener = data as ItemClickListener?
                if (position >= 0 && listener != null) {
                    listener.onItemClick(position)
                }
            }
        }
    }
}
