package com.brirarix.reader.model.profile

/**
 * An account as the backend returns it: the device's anonymous account after registration, or
 * the signed-in user.
 */
data class UserAccountBean(
    val userId: String = "",
)
