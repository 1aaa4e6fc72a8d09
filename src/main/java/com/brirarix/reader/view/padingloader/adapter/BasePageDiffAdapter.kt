/*
 * Keeps rows in a lazily built PageState and launches page loads as coroutines. The row count and
 * the next-page check both read that state, and a filter list, when set, replaces the full list
 * and stops paging. A load runs on the lifecycle scope of the RecyclerView's view-tree owner,
 * which is taken when the adapter is attached, or on PageState.defaultScope when there is none.
 * Each load gets a new id from an atomic counter.
 */
package com.brirarix.reader.view.padingloader.adapter

import androidx.annotation.CallSuper
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.brirarix.reader.view.padingloader.LoadState
import com.brirarix.reader.view.padingloader.PageState
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import pageload.LoadPageBlock
import pageload.LoadPageJobBlock
import paging.PageComposite
import ui.windowinsets.ComponentFactory
import java.util.concurrent.atomic.AtomicInteger

abstract class BasePageDiffAdapter<T : Any, VH : RecyclerView.ViewHolder> : PageLoaderAdapter<T, VH>() {

    /**
     * Stays null until attached, or when the RecyclerView has no view-tree lifecycle owner;
     * loadPage then falls back to PageState.defaultScope.
     */
    var lifecycleScope: LifecycleCoroutineScope? = null

    private val mainDispatcher: CoroutineDispatcher = Dispatchers.Main
    private val workerDispatcher: CoroutineDispatcher = Dispatchers.Default

    /**
     * Built on the first getPageState call and reused afterwards.
     */
    @Suppress("UNCHECKED_CAST")
    private val pageStateLazy = lazy { ComponentFactory(this, 8)() as PageState<T> }

    final override fun maybeLoadNextPage(position: Int) {
        // A non-null filter list means the rows shown are a filtered subset, so reaching its end
        // must not fetch more pages.
        if (getPageState().filterList == null) {
            super.maybeLoadNextPage(position)
        }
    }

    /**
     * The flag is passed on as loadPage's firstPage argument.
     */
    override fun loadPages(composite: PageComposite<List<T>>, load: Boolean): Any =
        loadPage(composite, load)

    fun getPageState(): PageState<T> {
        return pageStateLazy.value
    }

    open fun getMainDispatcher(): CoroutineDispatcher {
        return mainDispatcher
    }

    final override fun getItemCount(): Int {
        // The filter list wins when set: a filter keeping 3 of 40 loaded items gives 3 rows.
        return getPageState().run { filterList?.size ?: list.size }
    }

    @CallSuper
    final override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        lifecycleScope = recyclerView.findViewTreeLifecycleOwner()?.lifecycleScope
    }

    open fun getWorkerDispatcher(): CoroutineDispatcher {
        return workerDispatcher
    }

    /** How the page state tells rows apart when it diffs. */
    open fun getItemCallback(): DiffUtil.ItemCallback<Any> = BasePageDiffItemCallback()

    private val loadCounter = AtomicInteger(0)

    open fun loadPage(composite: PageComposite<List<T>>, firstPage: Boolean): Job {
        // Listeners hear the new state at once, before the coroutine starts.
        dispatchLoadState(if (composite.hasMore) LoadState.Loading else LoadState.NotLoading)
        val block = LoadPageBlock(firstPage, this, composite, null)
        // incrementAndGet gives ids 1, 2, 3… with no repeats, even across threads.
        val loadId = loadCounter.incrementAndGet()
        return (lifecycleScope ?: PageState.defaultScope).launch(
            block = LoadPageJobBlock(
                this,
                loadId,
                block,
                null
            )
        )
    }
}
