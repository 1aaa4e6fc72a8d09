/*
 * Renders each item as one TextView row. The subclass supplies the label, and a row is marked when
 * the item == selected. A click passes the bound item to the subclass's onItemClick, which each
 * concrete adapter forwards to its own nullable callback. The four subclasses fix the item type:
 * minutes, speed factors, and on-device or network Speaker voices.
 */
package com.brirarix.reader.ui.tts.dialog.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brirarix.qushu.R
import ttsvoice.Speaker

/** A list of choices shown as text rows; the [selected] one is marked. */
abstract class TtsOptionAdapter<T> : RecyclerView.Adapter<TtsOptionAdapter.Holder>() {
    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    var items: List<T> = emptyList()
        set(value) {
            field = value
            /**
             * Refreshes the whole list with no diff, so every assignment rebinds all rows.
             */
            notifyDataSetChanged()
        }
    /**
     * Setting this alone redraws nothing; it shows at the next bind, for example after items is
     * assigned again.
     */
    var selected: T? = null

    abstract fun label(item: T): CharSequence

    abstract fun onItemClick(item: T)

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_tts_option, parent, false) as TextView)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.text.text = label(item)
        // Compared with ==, so an equal copy of the selected item is marked too. With selected
        // null, no row is marked.
        holder.text.isSelected = item == selected
        // The lambda captures the item rather than the position, so a click reports the item this
        // row was bound to.
        holder.text.setOnClickListener { onItemClick(item) }
    }
}

/** Sleep-timer rows, in minutes (0: off). */
class TtsTimerSwitchAdapter : TtsOptionAdapter<Int>() {
    /**
     * Receives the Int minutes; while it is null, clicks do nothing.
     */
    var callback: ((Any?) -> Any?)? = null

    /**
     * For example, 15 gives "15分钟", and 0 gives the off label.
     */
    override fun label(item: Int): CharSequence = if (item == 0) "不开启" else "${item}分钟"

    override fun onItemClick(item: Int) {
        callback?.invoke(item)
    }
}

/** Speech-rate rows. */
class TTSSpeedSwitchPageAdapter : TtsOptionAdapter<Float>() {
    var clickItemListener: ((Any?) -> Any?)? = null

    /**
     * For example, 1.5 gives "1.5x".
     */
    override fun label(item: Float): CharSequence = "${item}x"

    override fun onItemClick(item: Float) {
        clickItemListener?.invoke(item)
    }
}

/** On-device voices. */
class TTSSoundOfflinePageAdapter : TtsOptionAdapter<Speaker>() {
    var itemListener: ((Any?) -> Any?)? = null

    override fun label(item: Speaker): CharSequence = item.name

    override fun onItemClick(item: Speaker) {
        itemListener?.invoke(item)
    }
}

/** Network voices; [selectedSpeaker] is the one in use. */
class TTSSoundOnlinePageAdapter : TtsOptionAdapter<Speaker>() {
    var onSpeakerClick: ((Any?) -> Any?)? = null
    /**
     * Reads and writes the base selected field, so it follows the same redraw rule.
     */
    var selectedSpeaker: Speaker?
        get() = selected
        set(value) {
            selected = value
        }

    override fun label(item: Speaker): CharSequence = item.name

    override fun onItemClick(item: Speaker) {
        onSpeakerClick?.invoke(item)
    }
}
