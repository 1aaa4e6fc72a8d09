/*
 * Shows category chips that can be appended in batches and toggled on and off. Each chip's click
 * listener is built from this adapter and the chip's tag. onItemClick flips the tag in the
 * selection, redraws its chip and hands onTagSelected a copy of the whole selection.
 */
package com.brirarix.reader.ui.setting.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.booklibrary.BookLibraryClickListener
import com.brirarix.reader.databinding.ItemPreferenceGuideClassifyBinding

/** The guide's category chips: a tap selects or unselects one; [onTagSelected] gets the whole selection. */
class PreferenceGuideClassifyAdapter : RecyclerView.Adapter<PreferenceGuideClassifyAdapter.Holder>() {
    private val items = ArrayList<String>()
    /**
     * Kept in tap order, and each tag appears at most once, because every tap either removes the
     * tag or adds it.
     */
    private val selected = ArrayList<String>()

    var onTagSelected: ((List<String>) -> Unit)? = null

    /**
     * indexOf finds the first match, so duplicate tags in items redraw only the first chip. The
     * selection is copied before it is passed, so the receiver cannot change it.
     */
    val onItemClick: ((String) -> Unit)? = { tag ->
        if (!selected.remove(tag)) selected += tag
        notifyItemChanged(items.indexOf(tag))
        onTagSelected?.invoke(selected.toList())
    }

    fun addItems(list: List<String>) {
        val start = items.size
        items += list
        // Only the new range is notified; for example, appending 4 tags to 6 inserts positions 6
        // to 9.
        notifyItemRangeInserted(start, list.size)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(ItemPreferenceGuideClassifyBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val tag = items[position]
        holder.binding.classifyView.text = tag
        // Selection compares text, so equal tags show the same state.
        holder.binding.classifyView.isSelected = tag in selected
        holder.binding.root.setOnClickListener(BookLibraryClickListener(5, this, tag))
    }

    override fun getItemCount() = items.size

    class Holder(val binding: ItemPreferenceGuideClassifyBinding) : RecyclerView.ViewHolder(binding.root)
}
