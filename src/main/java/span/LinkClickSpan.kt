/*
 * A clickable span that hands each tap to a subclass hook and replaces the default link styling
 * with a fixed colour.
 */
package span

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

/**
 * A tappable run of text drawn in [color] without an underline; a tap goes to [onLinkClick].
 */
abstract class LinkClickSpan(private val color: Int) : ClickableSpan() {

    abstract fun onLinkClick(widget: View)

    override fun onClick(widget: View) {
        onLinkClick(widget)
    }

    /**
     * Overriding the paint here drops ClickableSpan's default link colour and underline.
     */
    override fun updateDrawState(ds: TextPaint) {
        ds.color = color
        ds.isUnderlineText = false
    }
}
