/*
 * Hosts one fragment at a time in fragment_container and switches it according to the input. Blank
 * text shows the recommend page, typing shows or updates the suggestion page, and a search shows
 * the results. The fragments call back through the Router methods search, readBook and
 * searchInput. A hint flipper covers the empty input, and its shown text is tracked in currentHint
 * so an empty submit searches it. The searching flag stops the text that a search writes into the
 * input from replacing the results with suggestions.
 */
package com.brirarix.reader.ui.search

import ads.ClickDispatcher
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import com.brirarix.qushu.R
import com.brirarix.reader.databinding.ActivitySearchBinding
import com.brirarix.reader.model.search.SearchHistoryStore
import com.brirarix.reader.ui.base.BaseActivity
import com.brirarix.reader.ui.search.recommend.SearchRecommendFragment
import com.brirarix.reader.ui.search.result.SearchResultFragment
import com.brirarix.reader.ui.search.suggestion.SearchSuggestionFragment
import launcher.ReadOriginLauncher
import navigation.Router
import origin.ReadOriginSource
import ui.windowinsets.InsetsApplier
import viewext.applyInsets

/**
 * The search screen: a search bar (back, the input with its flipping hints, search) over the
 * recommend page, the suggestions while typing, or the results of a search. Its parts reach it as
 * their [Router].
 */
class SearchActivity : BaseActivity(R.layout.activity_search), Router {

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, SearchActivity::class.java)
            // Starting from a context that is not an activity needs a new task, or startActivity
            // throws.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    val binding by lazy(LazyThreadSafetyMode.NONE) {
        // Binds to the layout root, the first child of the content view, so it must not be read
        // before the layout is set.
        ActivitySearchBinding.bind(findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
    }

    /** True while a search writes its keyword into the input, which then shows no suggestions. */
    private var searching = false

    /** The hint the flipper shows; an empty search searches it. */
    private var currentHint: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.root.applyInsets(InsetsApplier(this, 4))
        binding.backView.setOnClickListener(ClickDispatcher(this, 7))
        binding.searchView.setOnClickListener { submit() }
        // Returns true, consuming the action, only for the search action; other actions get the
        // default handling.
        binding.searchInput.setOnEditorActionListener { _, actionId, _ ->
            (actionId == EditorInfo.IME_ACTION_SEARCH).also { if (it) submit() }
        }
        binding.searchInput.doAfterTextChanged { onInputChanged(it?.toString().orEmpty()) }
        // The flipper reports the index it moved to, and the text at that index becomes what an
        // empty submit searches.
        binding.flipView.flipListener = { currentHint = binding.flipView.texts[it].toString() }
        // On re-creation the fragment manager restores the shown page, so the recommend page is
        // added only on first start.
        if (savedInstanceState == null) show(SearchRecommendFragment())
    }

    /** Fills the hint flipper once, with [hints]; it shows while the input is empty. */
    fun showHints(hints: List<String>) {
        val flip = binding.flipView
        // Once the flipper holds texts it returns early, so later calls never replace the first
        // set of hints.
        if (flip.texts.isNotEmpty() || hints.isEmpty()) return
        flip.texts.addAll(hints)
        flip.flipIndex = 0
        flip.showText(0, false)
        currentHint = hints[0]
        flip.isVisible = binding.searchInput.text.isNullOrEmpty()
    }

    private fun onInputChanged(text: String) {
        binding.flipView.isVisible = text.isEmpty() && binding.flipView.texts.isNotEmpty()
        // While a search writes its keyword, the change stops here, so the results page is not
        // swapped for suggestions.
        if (searching) return
        val current = supportFragmentManager.findFragmentById(R.id.fragment_container)
        when {
            text.isBlank() -> if (current !is SearchRecommendFragment) show(SearchRecommendFragment())
            // An existing suggestion page gets the new query instead of being replaced on every
            // keystroke.
            current is SearchSuggestionFragment -> current.query(text.trim())
            else -> show(SearchSuggestionFragment.newInstance(text.trim()))
        }
    }

    private fun submit() {
        // Empty input falls back to the flipped hint; with no hint either, nothing is searched.
        val keyword = binding.searchInput.text.toString().trim().ifEmpty { currentHint.orEmpty() }
        if (keyword.isNotEmpty()) search(keyword, fromType = "7")
    }

    private fun show(fragment: Fragment) {
        // commitNow applies the replacement at once, so the next findFragmentById in
        // onInputChanged already sees the new page.
        supportFragmentManager.beginTransaction().replace(R.id.fragment_container, fragment).commitNow()
    }

    override fun search(keyword: String, fromType: String) {
        SearchHistoryStore.add(keyword)
        searching = true
        binding.searchInput.setText(keyword)
        binding.searchInput.setSelection(keyword.length)
        // Reset straight after setText, because the text watcher runs synchronously inside that
        // call.
        searching = false
        binding.searchInput.clearFocus()
        getSystemService(InputMethodManager::class.java)?.hideSoftInputFromWindow(binding.searchInput.windowToken, 0)
        show(SearchResultFragment.newInstance(keyword))
    }

    override fun readBook(bookId: Int, fromPage: String) {
        ReadOriginLauncher.launch(this, bookId, ReadOriginSource.SEARCH_RESULT)
    }

    override fun searchInput(query: String, hint: String) {
        // Setting the text goes through onInputChanged, so a non-blank query opens or updates the
        // suggestion page.
        binding.searchInput.hint = hint
        binding.searchInput.setText(query)
        binding.searchInput.setSelection(query.length)
        binding.searchInput.requestFocus()
    }
}
