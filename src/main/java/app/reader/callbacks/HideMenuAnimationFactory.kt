/*
 * Builds the menu-hide animation by loading the bottom-out animation resource from the context,
 * giving a new Animation each time it is invoked.
 */
package app.reader.callbacks

import android.content.Context
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import com.brirarix.qushu.R
import com.brirarix.reader.broswer.view.ReadMenu

class HideMenuAnimationFactory(
    val menu: ReadMenu,
    val context: Context
) : () -> Animation {
    override fun invoke(): Animation {
        return AnimationUtils.loadAnimation(
            context,
            R.anim.anim_readbook_bottom_out
        )
    }
}
