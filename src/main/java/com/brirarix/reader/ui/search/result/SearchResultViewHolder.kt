/*
 * Holds a result row's binding and, in its companion, the shared keyword and the highlighting that
 * colours it inside result text.
 */
package com.brirarix.reader.ui.search.result

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.brirarix.qushu.R
import com.brirarix.reader.KMApplication
import com.brirarix.reader.databinding.ItemSearchResultBinding

/** A search result row. */
class SearchResultViewHolder(val binding: ItemSearchResultBinding) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        /** The keyword of the results on show. */
        var keyword: String = ""

        /** [text] with each occurrence of [keyword] in the highlight colour. */
        fun highlight(text: String): CharSequence {
            val word = keyword
            // Matching is case-sensitive; an empty keyword returns the text unchanged, since
            // indexOf would otherwise match at every position.
            if (word.isEmpty() || !text.contains(word)) return text
            val color = ContextCompat.getColor(KMApplication.instance(), R.color.search_highlight_text)
            val spannable = SpannableString(text)
            var start = text.indexOf(word)
            while (start >= 0) {
                spannable.setSpan(ForegroundColorSpan(color), start, start + word.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                // The search resumes after each match, so matches never overlap: "aa" in "aaaa"
                // colours positions 0-1 and 2-3.
                start = text.indexOf(word, start + word.length)
            }
            return spannable
        }
    }
}
