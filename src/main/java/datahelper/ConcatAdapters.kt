package datahelper

import androidx.recyclerview.widget.ConcatAdapter
import com.brirarix.reader.recycler.PageRecyclerAdapter3
import lazyfetch.LazyDataHelper

/**
 * The list adapter of a lazily loaded page, in the ConcatAdapter of its own config. [helper] adds
 * no rows of its own.
 */
fun concatAdapterOf(helper: LazyDataHelper?, adapter: PageRecyclerAdapter3): ConcatAdapter =
    ConcatAdapter(adapter.concatConfig, adapter)
