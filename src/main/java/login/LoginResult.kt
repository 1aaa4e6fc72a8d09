package login

/** A sign-in's outcome, posted on event.AppEventBus: success, or the reason it failed. */
data class LoginResult(val success: Boolean, val message: String = "")
