/*
 * Dispatches a view click by integer type, casting the untyped target and data to what each type
 * expects. The types route to the search history, tag and result adapters, toggle the suggestion
 * fragment's shelf expansion, open the VIP purchase screen, or start reading a recommended book. A
 * mismatched target or data for a type throws ClassCastException on click.
 */
package app.search

import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import book.BookRecord
import launcher.ReadOriginLauncher
import origin.ReadOriginSource
import pay.PayParams
import pay.PayScene
import com.brirarix.reader.databinding.IncludeSelfVipLayoutBinding
import com.brirarix.reader.model.bookcategory.BookCategoryItemModel
import com.brirarix.reader.model.booklibrary.BookLibraryChildModel
import com.brirarix.reader.model.search.SearchHistoryAdapter
import com.brirarix.reader.ui.search.recommend.adapter.SearchTagAdapter
import com.brirarix.reader.ui.search.result.SearchResultAdapter
import com.brirarix.reader.ui.search.suggestion.SearchSuggestionFragment
import com.brirarix.reader.ui.tts.adapter.TTSDetailRecommendViewHolder
import com.brirarix.reader.vip.VipBuyActivity
import com.lxj.easyadapter.MultiItemTypeAdapter
import com.lxj.easyadapter.ViewHolder

class SearchClickListener(
    val type: Int,
    val target: Any,
    val data: Any
) :
    View.OnClickListener {
    override fun onClick(view: View) {
        when (type) {
            0 -> {
                val adapter = target as SearchHistoryAdapter
                val name = data as String
                adapter.onItemClick?.invoke(name)
            }
            1 -> {
                val adapter = target as SearchTagAdapter
                adapter.listener.onTagClick(data as BookCategoryItemModel)
            }
            2 -> {
                val adapter = target as SearchResultAdapter
                val item = data as BookLibraryChildModel
                // The result listener receives a BookRecord converted from the child model; a null
                // listener makes the click a no-op.
                adapter.itemClickListener?.invoke(item.toRecord())
            }
            3 -> {
                val fragment = target as SearchSuggestionFragment
                // The list is read only for its size, which appears in the collapsed label.
                val list = data as List<*>
                // The fragment flag is flipped first, then copied to the adapter, so both agree
                // before notifyDataSetChanged redraws the rows.
                fragment.isExpanded = !fragment.isExpanded
                val adapter = fragment.shelfAdapter
                adapter.isExpanded = fragment.isExpanded
                adapter.notifyDataSetChanged()
                // When expanded, the arrow rotates 180 degrees and a collapse label is shown; when
                // collapsed, the arrow resets and the label shows the total count, so a 12-item
                // list puts 12 in the parentheses.
                if (fragment.isExpanded) {
                    fragment.binding.expandArrowView.rotation = 180f
                    fragment.binding.expandTextView.text = "收起"
                } else {
                    fragment.binding.expandArrowView.rotation = 0f
                    fragment.binding.expandTextView.text = "展开全部书架书籍（${list.size}）"
                }
            }
            4 -> {
                val self = target as IncludeSelfVipLayoutBinding
                val lifecycleOwner = data as LifecycleOwner
                // The owner's lifecycleScope is passed as the coroutine scope, with the ME_BANNER
                // pay scene.
                VipBuyActivity.start(
                    context = self.root.context,
                    lifecycleCoroutineScope = lifecycleOwner.lifecycleScope,
                    payParams = PayParams("", PayScene.ME_BANNER, null, null)
                )
            }
            5 -> {
                val holder = target as TTSDetailRecommendViewHolder
                val item = data as BookLibraryChildModel
                // Only the book id is set on the record, and the launch is tagged with the
                // TTS_RECOMMEND origin.
                ReadOriginLauncher.launch(
                    holder.binding.root.context,
                    BookRecord(bookId = item.id),
                    ReadOriginSource.TTS_RECOMMEND
                )
            }
            else -> {
                target as MultiItemTypeAdapter<*>
                data as ViewHolder
            }
        }
    }
}
