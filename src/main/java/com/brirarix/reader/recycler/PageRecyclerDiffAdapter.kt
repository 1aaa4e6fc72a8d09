package com.brirarix.reader.recycler

import androidx.recyclerview.widget.RecyclerView
import com.brirarix.reader.view.padingloader.adapter.BasePageDiffAdapter

/** A paged, diffed list adapter (see [BasePageDiffAdapter]). [flags] is not read. */
abstract class PageRecyclerDiffAdapter<T : Any, VH : RecyclerView.ViewHolder>(val flags: Int) : BasePageDiffAdapter<T, VH>()
