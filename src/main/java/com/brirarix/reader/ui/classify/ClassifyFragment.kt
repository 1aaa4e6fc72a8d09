/*
 * Shows one category's books through a paging adapter followed by a load-state footer in one
 * ConcatAdapter. loadData builds a PageComposite that asks the library API for the category's
 * pages, PAGE_SIZE books at a time, and hands it to the adapter. Every load-state change then
 * updates both the footer and the page's state view. Header setup, footer retry and reconnect go
 * through dispatchers created with this fragment and a kind number.
 */
package com.brirarix.reader.ui.classify

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import ads.ViewClickDispatcher
import api.ApiServiceProvider
import api.orThrow
import com.brirarix.qushu.R
import com.brirarix.reader.databinding.FragmentClassifyBinding
import com.brirarix.reader.databinding.ItemBookstoreBookBinding
import com.brirarix.reader.model.booklibrary.BookLibraryChildModel
import com.brirarix.reader.recycler.CommonLoadStateAdapter
import com.brirarix.reader.recycler.layoutmanager.LinearLayoutManagerFixed
import com.brirarix.reader.ui.base.BaseFragment
import com.brirarix.reader.ui.classify.component.ClassifyHeaderComponent
import com.brirarix.reader.view.emptyview.EmptyView
import com.brirarix.reader.view.padingloader.LoadState
import com.brirarix.reader.view.padingloader.adapter.BasePageDiffAdapter
import image.CoverImageLoader
import launcher.ReadOriginLauncher
import navigation.ActivityNavigator
import origin.ReadOriginSource
import paging.PageComposite
import reader.page.flip.DeferredAction
import ui.callbacks.ViewFactory
import viewbinding.viewBinding

/**
 * The books of category [ARG_ID] (titled [ARG_NAME]), a page at a time: the next page loads as
 * the list's end shows; a failed first page shows the error, whose reconnect loads again.
 */
class ClassifyFragment : BaseFragment(R.layout.fragment_classify) {

    private val binding by viewBinding(FragmentClassifyBinding::bind)

    val stateView: EmptyView get() = binding.emptyView

    val name: String? get() = arguments?.getString(ARG_NAME)

    private val adapter = BookAdapter()

    private val footer = CommonLoadStateAdapter()

    private var composite: PageComposite<List<BookLibraryChildModel>>? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (DeferredAction(this, 6)() as ClassifyHeaderComponent).bind(binding.titleView, binding.backView)
        adapter.stateListeners.add { state ->
            footer.setState(if (adapter.itemCount == 0) LoadState.NotLoading else state)
            // Error with 0 items shows the error. A finished load with 0 items and hasMore false
            // shows empty. Any items show the content, even after a later page fails, since the
            // footer reports that. 0 items still loading with pages left matches no case and keeps
            // the current view.
            when {
                state == LoadState.Error && adapter.itemCount == 0 -> stateView.showError()
                state != LoadState.Error && adapter.itemCount == 0 && composite?.hasMore == false -> stateView.showEmpty()
                adapter.itemCount > 0 -> stateView.showContent()
            }
        }
        // Retry reuses the current composite with false, where loadData passes true for the first
        // page; before the first loadData the composite is null and retry does nothing.
        adapter.retryCallback = { composite?.let { adapter.loadPage(it, false) } }
        footer.retryAction = { app.reader.callbacks.InitFactory(adapter, 11)() }
        binding.recyclerView.layoutManager = LinearLayoutManagerFixed(requireContext())
        binding.recyclerView.adapter = ConcatAdapter(adapter, footer)
        stateView.autoManage = true
        stateView.setReconnectClickListener { ViewFactory(this, 3)() }
        stateView.showLoading(true)
        loadData()
    }

    /** Loads the first page again. */
    fun loadData() {
        val id = requireArguments().getInt(ARG_ID)
        // Each call builds a new composite, dropping the old one's paging position; orThrow makes
        // a failed response throw inside the page loader.
        val pages = PageComposite(PAGE_SIZE) { page -> ApiServiceProvider.libraryApi().categoryBooks(id, page, PAGE_SIZE).orThrow() }
        composite = pages
        adapter.loadPage(pages, true)
    }

    /** The header's title and back (ViewClickDispatcher kind 6). */
    class HeaderCallback(private val fragment: ClassifyFragment) : ClassifyHeaderComponent.Callback {
        override val title: String? get() = fragment.name

        override fun onBackClick(view: View) = ViewClickDispatcher(fragment, 6).onClick(view)
    }

    private inner class BookAdapter : BasePageDiffAdapter<BookLibraryChildModel, BookAdapter.Holder>() {
        inner class Holder(val binding: ItemBookstoreBookBinding) : RecyclerView.ViewHolder(binding.root)

        override fun getConcatConfig() = ConcatAdapter.Config.DEFAULT

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(ItemBookstoreBookBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            // Reads from the adapter's page state, so position must fall within the loaded list.
            val book = getPageState().list[position]
            holder.binding.rankView.visibility = View.GONE
            CoverImageLoader.loadCover(book.id, book.coverUrl, holder.binding.coverView)
            holder.binding.titleView.text = book.bookName
            // A null intro falls back to the author; an empty intro does not.
            holder.binding.descView.text = book.intro ?: book.author
            holder.itemView.setOnClickListener {
                ReadOriginLauncher.launch(requireActivity(), book.id, ReadOriginSource.BOOK_LIBRARY)
            }
        }
    }

    companion object {
        const val ARG_ID = "category_id"
        const val ARG_NAME = "category_name"
        /**
         * Used both to size the composite and as the page size sent to the API.
         */
        const val PAGE_SIZE = 20

        /** Opens the books of category [id] titled [name]. */
        fun start(activity: FragmentActivity, id: Int, name: String) {
            ActivityNavigator.startFragment(activity, ClassifyFragment::class.java.name, null, bundleOf(ARG_ID to id, ARG_NAME to name))
        }
    }
}
