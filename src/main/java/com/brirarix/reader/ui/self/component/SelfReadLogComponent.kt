/*
 * Drives the "me" page's read-log strip. bind attaches a horizontal list to a layout and remembers
 * the view's lifecycle owner. refresh later reads every log row from the local database in that
 * owner's scope, hides the strip when the log is empty and submits the rows. refresh does nothing
 * until bind has run. The file also holds the adapter's item listener, which passes a tapped
 * record on to the page listener.
 */
package com.brirarix.reader.ui.self.component

import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import book.BookRecord
import com.brirarix.reader.databinding.IncludeSelfReadLogLayoutBinding
import com.brirarix.reader.db.BriraRixDatabase
import com.brirarix.reader.ui.self.SelfFragment
import com.brirarix.reader.ui.self.adapter.SelfReadLogAdapter
import kotlinx.coroutines.launch
import reader.page.flip.DeferredFactory

/** The "me" page's read-log strip, from the local read log; hidden while there is none. */
class SelfReadLogComponent(val listener: SelfFragment.SelfFragmentListener) {

    private val adapter by lazy(LazyThreadSafetyMode.NONE) {
        DeferredFactory(this, 9).invoke() as SelfReadLogAdapter
    }

    private var binding: IncludeSelfReadLogLayoutBinding? = null
    /**
     * Kept so that refresh launches in the view's scope and its loads stop when that view is
     * destroyed.
     */
    private var owner: LifecycleOwner? = null

    /**
     * The fragment calls this for each new view, and the stored binding and owner are replaced
     * each time.
     */
    fun bind(binding: IncludeSelfReadLogLayoutBinding, owner: LifecycleOwner) {
        this.binding = binding
        this.owner = owner
        binding.recyclerView.layoutManager = LinearLayoutManager(binding.root.context, RecyclerView.HORIZONTAL, false)
        binding.recyclerView.adapter = adapter
    }

    /** Reloads the logs. */
    fun refresh() {
        // With no owner, which means bind has not run yet, the call is dropped.
        val owner = owner ?: return
        owner.lifecycleScope.launch {
            val list = BriraRixDatabase.instance.readLogDao().getAll()
            // An empty log hides the whole strip, its root included.
            binding?.root?.isVisible = list.isNotEmpty()
            // submitList diffs against the previous list, so unchanged entries are not redrawn.
            adapter.submitList(list)
        }
    }
}

/** A read-log tap of the strip: goes to the page's listener. */
class SelfReadLogClickAction(private val component: SelfReadLogComponent) : SelfReadLogAdapter.ItemListener {
    /**
     * Reaches the page listener through the component's public listener property.
     */
    override fun onItemClick(record: BookRecord) = component.listener.onItemClick(record)
}
