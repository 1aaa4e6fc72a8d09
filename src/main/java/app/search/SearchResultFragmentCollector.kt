/*
 * Hands the result fragment's read mode and the fragment itself to ReadModeHelper.bind when
 * collect runs.
 */
package app.search

import com.brirarix.reader.ui.search.result.SearchResultFragment

import readmode.ReadModeHelper

class SearchResultFragmentCollector(private val fragment: SearchResultFragment) {

    suspend fun collect() {
        ReadModeHelper.bind(fragment.readMode, fragment)
    }
}
