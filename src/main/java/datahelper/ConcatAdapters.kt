package datahelper

import androidx.recyclerview.widget.ConcatAdapter
import com.brirarix.reader.recycler.PageRecyclerAdapter
import lazyfetch.LazyDataHelper

/**
 * The list adapter of a lazily loaded page, in the ConcatAdapter of its own config. [helper] adds
 * no rows of its own.
 */
fun concatAdapterOf(helper: LazyDataHelper?, adapter: PageRecyclerAdapter): ConcatAdapter =
    ConcatAdapter(adapter.concatConfig, adapter)
