/*
 * Lists the library's checked books through BookItemAdapter, whose click callback opens the tapped
 * book and ignores more-links. onViewCreated binds the views, insets and exit control, runs an
 * init factory of kind 5, then calls loadData. loadData runs a view factory of kind 5, fetches the
 * books, fills the adapter and sets the state view. A deferred action of kind 7 runs only on
 * success.
 */
package com.brirarix.reader.ui.greenmode

import android.os.Bundle
import android.view.View
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import ads.InsetsPaddingListener
import api.ApiServiceProvider
import api.orThrow
import app.booklibrary.BookClickCallback
import app.reader.callbacks.InitFactory
import com.brirarix.qushu.R
import com.brirarix.reader.databinding.FragmentGreenModePageBinding
import com.brirarix.reader.model.booklibrary.BookLibraryChildModel
import com.brirarix.reader.recycler.layoutmanager.LinearLayoutManagerFixed
import com.brirarix.reader.ui.booklibrary.adapter.BookItemAdapter
import com.brirarix.reader.ui.greenmode.dialog.GreenModeSetDialog
import com.brirarix.reader.view.emptyview.EmptyView
import kotlinx.coroutines.launch
import launcher.ReadOriginLauncher
import origin.ReadOriginSource
import reader.page.flip.DeferredAction
import ui.callbacks.ViewFactory

/**
 * The green-mode ("simplified") home page, shown instead of the tab host while KV green_mode is
 * on: the library's checked books, a tap opens one; its exit control asks to leave green mode.
 */
class GreenModePageFragment : Fragment(R.layout.fragment_green_mode_page) {
    /**
     * lateinit: reading binding or stateView before onViewCreated throws.
     */
    lateinit var binding: FragmentGreenModePageBinding

    val adapter = BookItemAdapter()

    val stateView: EmptyView get() = binding.emptyView

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentGreenModePageBinding.bind(view)
        // Returns the insets unconsumed, so children still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets -> InsetsPaddingListener(this, 1)(v, insets); insets }
        adapter.clickCallback = object : BookClickCallback {
            override fun onBookClick(child: BookLibraryChildModel) =
                ReadOriginLauncher.launch(requireActivity(), child.id, ReadOriginSource.BOOK_LIBRARY)

            override fun onMoreUrlClick(title: String?, filterParent: Int?) {}
        }
        binding.recyclerView.layoutManager = LinearLayoutManagerFixed(requireContext())
        binding.recyclerView.adapter = adapter
        // A new dialog on each tap, added to the child manager so it belongs to this fragment.
        binding.exitView.setOnClickListener { GreenModeSetDialog().show(childFragmentManager, "GreenModeSetDialog") }
        InitFactory(this, 5)()
        loadData()
    }

    /** Loads the page's books. */
    fun loadData() {
        ViewFactory(this, 5)()
        viewLifecycleOwner.lifecycleScope.launch {
            // Runs on the view's lifecycle scope, so leaving the view cancels the fetch before the
            // callbacks touch the adapter.
            runCatching { ApiServiceProvider.libraryApi().checked().orThrow() }
                .onSuccess { items ->
                    adapter.setItems(items.mapNotNull { it.book })
                    if (items.isEmpty()) stateView.showEmpty() else stateView.showContent()
                    DeferredAction(this@GreenModePageFragment, 7)()
                }
                .onFailure { stateView.showError() }
        }
    }
}
