/*
 * A click listener whose every click calls bindPhone on its target, cast to the bind-phone form
 * component.
 */
package app.uicallback

import android.view.View
import com.brirarix.reader.ui.setting.component.BindPhoneLayoutComponent

/** Click of the bind-phone form's button (kind 4, the only kind): binds the new phone. */
class ViewClickCallback(private val target: Any?, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) = (target as BindPhoneLayoutComponent).bindPhone()
}
