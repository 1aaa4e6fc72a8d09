/*
 * Base activity that sets its layout through AppCompatActivity's layout-id constructor and offers
 * shared start helpers in its companion.
 */
package com.brirarix.reader.ui.base

import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity

/**
 * Base of the app's activities: sets [contentLayoutId] as the content view.
 */
open class BaseActivity(@LayoutRes contentLayoutId: Int) : AppCompatActivity(contentLayoutId) {

    /**
     * Each helper returns a new empty Bundle on every call, so the three differ only by name and
     * none of them sets an option.
     */
    companion object {
        /** The intent extra naming the open/close animation of a started page. */
        const val INTENT_ANIMATION_TYPE = "BaseActivity.INTENT_ANIMATION_TYPE"

        /** Options for a page opened with the default animation. */
        fun defaultBundle(): Bundle = Bundle()

        /** Options for a page opened from a settings list. */
        fun defaultPageOptions(): Bundle = Bundle()

        /** Options for a page opened with its enter animation. */
        fun createAnimationBundle(): Bundle = Bundle()
    }
}
