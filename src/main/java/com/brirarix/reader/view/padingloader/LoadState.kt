/*
 * The three states are singletons, so they compare by identity and a when over them needs no else
 * branch.
 */
package com.brirarix.reader.view.padingloader

/**
 * The load state of a paged list's next page.
 */
sealed class LoadState {
    object NotLoading : LoadState()
    object Loading : LoadState()
    object Error : LoadState()
}
