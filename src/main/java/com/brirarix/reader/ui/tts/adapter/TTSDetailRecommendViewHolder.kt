/*
 * Binds one recommended book row: name, author, cover, and a click listener built with the holder
 * and its item.
 */
package com.brirarix.reader.ui.tts.adapter

import androidx.recyclerview.widget.RecyclerView
import com.brirarix.reader.databinding.ItemTtsDetailRecommendBinding
import com.brirarix.reader.model.booklibrary.BookLibraryChildModel
import image.CoverImageLoader

/** A recommended book; a tap opens it in the reader. */
class TTSDetailRecommendViewHolder(val binding: ItemTtsDetailRecommendBinding) : RecyclerView.ViewHolder(binding.root) {
    fun bind(item: BookLibraryChildModel) {
        binding.bookNameView.text = item.bookName
        // A null author shows as empty text.
        binding.authorView.text = item.author.orEmpty()
        // The cover loader gets the book id along with the url.
        CoverImageLoader.loadCover(item.id, item.coverUrl, binding.coverView)
        binding.root.setOnClickListener(app.search.SearchClickListener(5, this, item))
    }
}
