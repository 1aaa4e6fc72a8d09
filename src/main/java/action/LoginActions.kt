/*
 * Names the login screen's callbacks: two aliases of existing callback types and one function
 * object for the send-code button.
 */
package action

import com.brirarix.reader.ui.login.component.LoginLayoutComponent

/** The login button (kind 2): the same as app.callback.ActionSwitchFunction. */
typealias ComponentClickAction = app.callback.ActionSwitchFunction

/** The third-party login row (kind 1): the same as app.callback.EventSwitchFunction. */
typealias ThirdLoginAction = app.callback.EventSwitchFunction

/** The login form's send-code button (kind 3): sends the SMS code. */
class ComponentViewAction(private val target: Any?, private val kind: Int) : (Any?) -> Any? {
    /**
     * target must be a LoginLayoutComponent, or the cast throws ClassCastException; Unit is
     * returned as the function's result.
     */
    override fun invoke(arg: Any?): Any? {
        (target as LoginLayoutComponent).sendCode()
        return Unit
    }
}
