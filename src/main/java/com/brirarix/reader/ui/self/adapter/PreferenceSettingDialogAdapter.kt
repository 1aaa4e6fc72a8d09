/*
 * Shows one grid of preference tags and toggles them in a selection list the owner passes in. The
 * two lists come in together, so that two grids can share them. The selected getter picks this
 * grid's list on every access, so a list swapped in through setSelected is used from then on. Both
 * lists are held without copying, so the caller's lists change with each tap.
 */
package com.brirarix.reader.ui.self.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brirarix.qushu.R
import com.brirarix.reader.model.profile.PreferenceTag

/**
 * One grid of reading-preference tags (male, or female when [isFemale]). A tap adds the tag to, or
 * removes it from, this grid's selection ([rightSelected] for female, else [leftSelected]), then
 * calls [onChanged] and [listener] with the tag.
 */
class PreferenceSettingDialogAdapter(
    private val isFemale: Boolean,
    private var leftSelected: ArrayList<Any>,
    private var rightSelected: ArrayList<Any>,
    private val onChanged: () -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** A grid of its own selection. */
    constructor() : this(false, ArrayList(), ArrayList(), {})

    /**
     * Every item must be a PreferenceTag, because onBindViewHolder casts each one and throws on
     * anything else.
     */
    private val items = ArrayList<Any>()

    var listener: ((Any?) -> Any?)? = null

    /**
     * A getter rather than a stored value, so it follows setSelected's replacement of either list.
     */
    private val selected: ArrayList<Any> get() = if (isFemale) rightSelected else leftSelected

    fun setItems(list: List<Any>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    /** Shows [list] as this grid's selection. */
    fun setSelected(list: ArrayList<Any>) {
        // The given list is stored as is, so later toggles in this grid change the caller's list
        // too.
        if (isFemale) rightSelected = list else leftSelected = list
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_preference_tag, parent, false)
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val tag = items[position]
        val view = holder.itemView as TextView
        view.text = (tag as PreferenceTag).name
        // Membership uses equals, so a tag equal to a selected one shows as selected even when it
        // is a different instance.
        view.isSelected = tag in selected
        view.setOnClickListener {
            // remove returns false when the tag was absent, so this one line unselects a selected
            // tag and selects any other.
            if (!selected.remove(tag)) selected.add(tag)
            // The position is read at tap time because the holder may have moved since it was
            // bound.
            notifyItemChanged(holder.bindingAdapterPosition)
            onChanged()
            listener?.invoke(tag)
        }
    }
}
