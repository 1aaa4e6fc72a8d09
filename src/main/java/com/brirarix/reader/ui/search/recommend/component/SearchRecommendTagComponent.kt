/*
 * Shows a block of recommended tags and passes each tapped tag's id and name to onTagSelected. The
 * adapter's listener reads onTagSelected when the tap happens, so the callback can be set or
 * replaced after setup. bindTags hides the whole block when the list is empty, and it needs setup
 * to have run first because it force-unwraps the binding.
 */
package com.brirarix.reader.ui.search.recommend.component

import android.view.View
import androidx.lifecycle.LifecycleOwner
import com.brirarix.reader.databinding.IncludeSearchRecommendTagLayoutBinding
import com.brirarix.reader.model.bookcategory.BookCategoryItemModel
import com.brirarix.reader.ui.base.BaseContract
import com.brirarix.reader.ui.search.recommend.adapter.SearchTagAdapter

class SearchRecommendTagComponent : BaseContract.ComponentBinding<IncludeSearchRecommendTagLayoutBinding>() {

    var onTagSelected: ((Int, String) -> Unit)? = null

    /** [onTagSelected] under its other name. */
    var callback: ((Int, String) -> Unit)? by this::onTagSelected

    private val adapter by lazy(LazyThreadSafetyMode.NONE) {
        SearchTagAdapter { tag ->
            onTagSelected?.invoke(tag.id, tag.name)
        }
    }

    /** Attaches the binding and puts the tag adapter on its list. */
    fun setup(binding: IncludeSearchRecommendTagLayoutBinding, owner: LifecycleOwner) {
        onViewBinding(binding, owner)
        binding.list.adapter = adapter
    }

    /** Shows [tags]; none hides the block. */
    fun bindTags(tags: List<BookCategoryItemModel>) {
        viewBinding!!.root.visibility = if (tags.isEmpty()) View.GONE else View.VISIBLE
        adapter.submitList(tags)
    }
}
