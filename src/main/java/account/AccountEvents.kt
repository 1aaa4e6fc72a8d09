/*
 * Emits AccountChanged on the shared user-state flow without suspending, so non-coroutine code can
 * call it.
 */
package account

import events.AccountFlows

/** Tells the account pages that the account changed. */
object AccountEvents {
    fun postChanged() {
        AccountFlows.UserFlows.state.tryEmit(AccountFlows.UserState.AccountChanged)
    }
}
