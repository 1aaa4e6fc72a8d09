/*
 * A text view whose label and play-state code are set together. It turns selected only while the
 * code is the playing one, so a selector can show playback.
 */
package com.brirarix.reader.broswer.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import ttsmodel.PlayState

/** The listen button's label; selected while playing. */
class ListenStateView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {
    var state = PlayState.IDLE.code
        private set

    fun setState(state: Int, text: CharSequence) {
        this.state = state
        this.text = text
        isSelected = state == PlayState.PLAYING.code
    }
}
