/*
 * Shows BookLibraryItemModel entries as single-column book rows inside a fragment. The adapter is
 * built with the fragment and attached to the RecyclerView when the view is created. A
 * CheckedLoader for this fragment then starts its first load in a coroutine.
 */
package com.brirarix.reader.ui.booklibrary

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.brirarix.qushu.R
import com.brirarix.reader.databinding.FragmentBookLibraryTabCheckedBinding
import com.brirarix.reader.model.booklibrary.BookLibraryItemModel
import com.brirarix.reader.ui.base.BaseFragment
import com.brirarix.reader.ui.booklibrary.adapter.BookStoreSingleColumnViewHolder
import kotlinx.coroutines.launch
import viewbinding.viewBinding

class BookLibraryChecked : BaseFragment(R.layout.fragment_book_library_tab_checked) {

    inner class BLAdapter : ListAdapter<BookLibraryItemModel, RecyclerView.ViewHolder>(
        object : DiffUtil.ItemCallback<BookLibraryItemModel>() {
            /**
             * Both callbacks use equality, so a model whose fields change counts as a removal plus
             * an insertion rather than an in-place update.
             */
            override fun areItemsTheSame(
                oldItem: BookLibraryItemModel,
                newItem: BookLibraryItemModel
            ): Boolean {
                return oldItem == newItem
            }

            override fun areContentsTheSame(
                oldItem: BookLibraryItemModel,
                newItem: BookLibraryItemModel
            ): Boolean {
                return oldItem == newItem
            }
        }
    ) {
        // Binds only the model's book, with a new ItemClickListener for this fragment on each
        // bind.
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder as BookStoreSingleColumnViewHolder).bind(
                getItem(position).book,
                ItemClickListener(this@BookLibraryChecked)
            )
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            return BookStoreSingleColumnViewHolder.create(parent)
        }
    }

    private val binding by viewBinding(BindingFactory.instance)

    /**
     * Created once per fragment instance and reattached to the list in every onViewCreated.
     */
    val adapter = BLAdapter()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.rvList.adapter = adapter
        // Runs in the fragment's lifecycleScope, so the load is cancelled when the fragment is
        // destroyed.
        lifecycleScope.launch {
            CheckedLoader(this@BookLibraryChecked).initialLoad(notifyLoading = true, notifyError = true)
        }
    }

    /**
     * One shared function object turns the root view into its binding through bind, which binds
     * the existing view instead of inflating a new one.
     */
    private class BindingFactory : (View) -> FragmentBookLibraryTabCheckedBinding {
        companion object {
            val instance = BindingFactory()
        }

        override fun invoke(view: View): FragmentBookLibraryTabCheckedBinding {
            return FragmentBookLibraryTabCheckedBinding.bind(view)
        }

    }
}
