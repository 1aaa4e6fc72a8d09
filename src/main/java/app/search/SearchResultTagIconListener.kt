/*
 * Glide request listener that shows the tag icon view only when its image is ready and hides it
 * when the load fails.
 */
package app.search

import android.graphics.drawable.Drawable

import androidx.core.view.isVisible

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

import com.brirarix.reader.ui.search.result.SearchResultTagViewHolder

class SearchResultTagIconListener(
    private val holder: SearchResultTagViewHolder
) : RequestListener<Drawable> {

    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable?>,
        isFirstResource: Boolean
    ): Boolean {
        holder.binding.ivTagIcon.isVisible = false
        // Returning false in both callbacks leaves Glide free to hand the result or error to its
        // target as usual, so the listener only toggles visibility.
        return false
    }

    override fun onResourceReady(
        resource: Drawable,
        model: Any,
        target: Target<Drawable?>?,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        holder.binding.ivTagIcon.isVisible = true
        return false
    }
}
