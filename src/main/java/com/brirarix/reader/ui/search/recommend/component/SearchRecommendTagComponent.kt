package com.brirarix.reader.ui.search.recommend.component

import com.brirarix.reader.databinding.IncludeSearchRecommendTagLayoutBinding
import com.brirarix.reader.ui.base.BaseContract
import com.brirarix.reader.ui.search.recommend.adapter.SearchTagAdapter

class SearchRecommendTagComponent : BaseContract.ComponentBinding<IncludeSearchRecommendTagLayoutBinding>() {

    /**
     * Receives the tag id and name. While null, tag taps are ignored.
     */
    var onTagSelected: ((Int, String) -> Unit)? = null

    private val adapter by lazy(LazyThreadSafetyMode.NONE) {
        SearchTagAdapter { tag ->
            onTagSelected?.invoke(tag.id, tag.name)
        }
    }

}
