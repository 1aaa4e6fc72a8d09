/*
 * A Glide target bound to an ImageView that also switches the view's visibility with the load
 * result.
 */
package image

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition

/** Shows a loaded banner bitmap in [view]; the view hides when the image can't be loaded. */
class BannerBitmapTarget(view: ImageView) : CustomViewTarget<ImageView, Bitmap>(view) {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        view.setImageBitmap(resource)
        // Made visible here because an earlier failed load may have hidden the view.
        view.visibility = View.VISIBLE
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        // A failure hides the banner and ignores errorDrawable.
        view.visibility = View.GONE
    }

    override fun onResourceCleared(placeholder: Drawable?) {
        // Clearing restores the placeholder, which may be null, and leaves visibility as it was.
        view.setImageDrawable(placeholder)
    }
}
