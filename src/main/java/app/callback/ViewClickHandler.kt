/*
 * Each click casts target to BindPhoneLayoutComponent and calls its sendCode; a target of another
 * type makes the cast throw.
 */
package app.callback

import android.view.View
import com.brirarix.reader.ui.setting.component.BindPhoneLayoutComponent

/** Click of the bind-phone form's send-code view (kind 6, the only kind): sends the SMS code. */
class ViewClickHandler(private val target: Any?, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) = (target as BindPhoneLayoutComponent).sendCode()
}
