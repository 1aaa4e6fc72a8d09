package account

import events.HaPlugin

/** Tells the account pages that the account changed. */
object AccountEvents {
    fun postChanged() {
        HaPlugin.UserFlows.state.tryEmit(HaPlugin.UserState.AccountChanged)
    }
}
