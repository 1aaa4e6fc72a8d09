/*
 * Loads a recommendation list for the book once at bind and shows a PAGE-sized window of it;
 * refreshRecommend moves that window. books holds the full list, first holds the window's start,
 * and show copies the slice into the adapter.
 */
package com.brirarix.reader.ui.tts.component

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.ApiServiceProvider
import com.brirarix.network.core.HttpResult
import com.brirarix.reader.databinding.IncludeTtsDetailRecommendLayoutBinding
import com.brirarix.reader.databinding.ItemTtsDetailRecommendBinding
import com.brirarix.reader.model.booklibrary.BookLibraryChildModel
import com.brirarix.reader.ui.base.BaseContract
import com.brirarix.reader.ui.tts.TTSDetailActivity
import com.brirarix.reader.ui.tts.adapter.TTSDetailRecommendViewHolder
import kotlinx.coroutines.launch

/** Other books to hear, [PAGE] at a time; refresh shows the next ones. */
class TTSDetailRecommendComponent(val listener: TTSDetailActivity.RecommendListener) :
    BaseContract.ComponentBinding<IncludeTtsDetailRecommendLayoutBinding>() {

    private var books: List<BookLibraryChildModel> = emptyList()
    /**
     * Always 0, or a multiple of PAGE that is below books.size.
     */
    private var first = 0
    private val adapter = object : RecyclerView.Adapter<TTSDetailRecommendViewHolder>() {
        var shown: List<BookLibraryChildModel> = emptyList()

        override fun getItemCount() = shown.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = TTSDetailRecommendViewHolder(
            ItemTtsDetailRecommendBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )

        override fun onBindViewHolder(holder: TTSDetailRecommendViewHolder, position: Int) = holder.bind(shown[position])
    }

    fun bind(binding: IncludeTtsDetailRecommendLayoutBinding, activity: AppCompatActivity, bookId: Int) {
        onViewBinding(binding, activity)
        binding.recyclerView.layoutManager = LinearLayoutManager(activity)
        binding.recyclerView.adapter = adapter
        binding.refreshView.setOnClickListener(ads.ComponentClickDispatcher(this, 26))
        // The request is tied to the activity's scope. On failure, books stays empty and
        // refreshRecommend does nothing.
        activity.lifecycleScope.launch {
            val result = ApiServiceProvider.readerApi().recommend(bookId)
            if (result is HttpResult.Success) {
                books = result.data
                first = 0
                show()
            }
        }
    }

    /** Shows the next books (from the start again after the last). */
    fun refreshRecommend() {
        if (books.isEmpty()) return
        // Wraps to 0 when the next start would not be below the size. With 7 books the start goes
        // 0, 3, 6, then back to 0, and at 6 it shows one book. With 6 books it goes 0, 3, 0.
        first = if (first + PAGE >= books.size) 0 else first + PAGE
        show()
    }

    private fun show() {
        // drop and take stay in range, so a short last window just shows fewer rows.
        adapter.shown = books.drop(first).take(PAGE)
        // The whole slice is replaced, so every row is rebound.
        adapter.notifyDataSetChanged()
    }

    companion object {
        const val PAGE = 3
    }
}
