/*
 * Base for paged adapters that holds the load state and the listeners that receive it. A full bind
 * of a row calls maybeLoadNextPage, which runs retryCallback once the last row is bound while the
 * state is Loading. Subclasses provide the ConcatAdapter config and loadPages.
 */
package com.brirarix.reader.view.padingloader.adapter

import android.util.Log
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import app.uicallback.UiCallback
import com.brirarix.reader.view.padingloader.LoadState
import com.brirarix.reader.view.padingloader.PageState
import paging.PageComposite
import java.util.concurrent.CopyOnWriteArrayList

abstract class PageLoaderAdapter<T : Any, VH : RecyclerView.ViewHolder> :
    RecyclerView.Adapter<VH>() {

    companion object {
        /**
         * Shared by every adapter and built only once.
         */
        val defaultStateLazy: Lazy<PageState<*>> = lazy { PageState<Any>() }

        /** The ConcatAdapter config of lists whose view types are layout ids (never clash). */
        val defaultConfigLazy: Lazy<ConcatAdapter.Config> =
            lazy { ConcatAdapter.Config.Builder().setIsolateViewTypes(false).build() }
    }

    /**
     * maybeLoadNextPage returns at once while this is null.
     */
    var retryCallback: (() -> Unit)? = null
    /**
     * Copy-on-write, so adding a listener during a dispatch does not disturb the running loop.
     */
    val stateListeners = CopyOnWriteArrayList<(LoadState) -> Unit>()
    var loadState: LoadState = LoadState.NotLoading

    init {
        // Added first, so it is called before any listener added later.
        stateListeners.add(UiCallback(this, 5))
    }

    abstract fun getConcatConfig(): ConcatAdapter.Config

    abstract fun loadPages(
        composite: PageComposite<List<T>>,
        userAction: Boolean
    ): Any

    open fun maybeLoadNextPage(index: Int) {
        if (retryCallback == null) return
        // With 20 items, index 19 gives 20-19-1 = 0 and triggers; index 18 gives 1 and does not.
        if (loadState is LoadState.Loading &&
            (itemCount - index - 1) <= 0
        ) {
            Log.e(
                "PageRecyclerAdapter ",
                "触发加载下一页 position = $index , itemCount = $itemCount"
            )
            retryCallback?.invoke()
        }
    }

    @Synchronized
    fun dispatchLoadState(newState: LoadState) {
        stateListeners.forEach {
            it.invoke(newState)
        }
    }

    override fun onBindViewHolder(holder: VH, position: Int, payloads: MutableList<Any>) {
        // Only full binds count; binds that carry payloads only update part of a row.
        if (payloads.isEmpty()) {
            maybeLoadNextPage(position)
        }
        super.onBindViewHolder(holder, position, payloads)
    }
}
