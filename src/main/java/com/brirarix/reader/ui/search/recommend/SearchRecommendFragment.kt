/*
 * Builds the pre-search page from three components that share this fragment as owner. The history
 * component is filled at once from the local store, while the book and tag components wait for
 * bind. SearchRecommendCoroutine fetches the recommendation model from the backend and passes it
 * to bind only on success. bind also sends the book names up to SearchActivity as input hints.
 */
package com.brirarix.reader.ui.search.recommend

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.ApiServiceProvider
import app.reader.callbacks.ClickDispatcher
import app.reader.callbacks.InitFactory
import com.brirarix.network.core.HttpResult
import com.brirarix.qushu.R
import com.brirarix.reader.databinding.FragmentSearchRecommendBinding
import com.brirarix.reader.model.search.SearchHistoryStore
import com.brirarix.reader.model.search.SearchRecommendModel
import com.brirarix.reader.ui.base.BaseFragment
import com.brirarix.reader.ui.search.SearchActivity
import com.brirarix.reader.ui.search.recommend.component.SearchHistoryComponent
import com.brirarix.reader.ui.search.recommend.component.SearchRecommendBookComponent
import com.brirarix.reader.ui.search.recommend.component.SearchRecommendTagComponent
import kotlinx.coroutines.CoroutineScope
import navigation.Router
import ui.windowinsets.ComponentFactory
import viewbinding.viewBinding

/**
 * The search page before anything is typed: the search history, the recommended books of a
 * leaderboard and the recommended tags, loaded through the backend.
 */
class SearchRecommendFragment : BaseFragment(R.layout.fragment_search_recommend), SearchHistoryComponent.Callbacks {

    val binding by viewBinding(FragmentSearchRecommendBinding::bind)

    private val historyComponent = SearchHistoryComponent(this)
    private val bookComponent = SearchRecommendBookComponent()
    /**
     * Created on first use from a factory built with the fragment; the cast fails if the factory
     * returns another type.
     */
    private val tagComponent by lazy(LazyThreadSafetyMode.NONE) {
        ComponentFactory(this, 4)() as SearchRecommendTagComponent
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The components are bound with the fragment as owner: their getRouter() reaches its activity.
        binding.historyLayout.list.layoutManager = LinearLayoutManager(view.context, RecyclerView.HORIZONTAL, false)
        historyComponent.setup(binding.historyLayout, this)
        // History is read from the local store synchronously, so it shows before the network
        // recommendations arrive.
        historyComponent.showHistory(SearchHistoryStore.load())
        bookComponent.setup(binding.bookLayout, this)
        binding.tagLayout.list.layoutManager = LinearLayoutManager(view.context, RecyclerView.HORIZONTAL, false)
        tagComponent.setup(binding.tagLayout, this)
        InitFactory(this, 8)()
    }

    /**
     * The components get the fragment itself as lifecycle owner, not its view lifecycle.
     */
    override fun getScope(): LifecycleOwner = this

    /**
     * Throws if the fragment is detached or its activity is not a Router.
     */
    override fun getRouter(): Router = requireActivity() as Router

    /** Shows the recommended books (their names also feed the search bar's hints) and tags. */
    fun bind(model: SearchRecommendModel) {
        // A model without books leaves the book section and the hints as they are; because
        // showHints keeps only the first set it receives, a later model does not change the hints.
        model.books?.let { books ->
            bookComponent.bindBooks(books)
            binding.bookLayout.bookView.text = books.name
            binding.bookLayout.rankView.isVisible = books.rankInfo != null
            binding.bookLayout.rankView.text = books.rankInfo?.title
            binding.bookLayout.rankView.setOnClickListener(ClickDispatcher(1, books, bookComponent))
            (requireActivity() as SearchActivity).showHints(books.list.orEmpty().map { it.bookName })
        }
        // Tags are bound whether or not the model has books.
        tagComponent.bindTags(model.tags)
    }

    object DataLoader {
        /** Loads the page's recommendations through the backend and shows them; a failure shows none. */
        class SearchRecommendCoroutine(private val fragment: SearchRecommendFragment) : suspend (CoroutineScope) -> Unit {
            override suspend fun invoke(scope: CoroutineScope) {
                val result = ApiServiceProvider.searchApi().recommend()
                // bind touches views, so invoke must be called on the main thread.
                if (result is HttpResult.Success) fragment.bind(result.data)
            }
        }
    }
}
