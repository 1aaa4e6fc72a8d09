/*
 * Builds its LazyDataHelper on first resume and tells it the page became visible on every resume.
 */
package com.brirarix.reader.ui.base

import androidx.annotation.LayoutRes
import lazyfetch.LazyDataHelper

/**
 * A fragment that loads its data the first time it is resumed (that is, first shown), through
 * the helper [createLazyDataHelper] makes.
 */
abstract class BaseLazyFetchFragment(@LayoutRes layoutId: Int) : BaseFragment(layoutId) {

    /**
     * NONE means no locking, as only the main thread reaches it through onResume.
     */
    private val lazyDataHelper by lazy(LazyThreadSafetyMode.NONE) { createLazyDataHelper() }

    abstract fun createLazyDataHelper(): LazyDataHelper

    override fun onResume() {
        super.onResume()
        lazyDataHelper.onVisible()
    }
}
