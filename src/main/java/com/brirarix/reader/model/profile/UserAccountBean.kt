package com.brirarix.reader.model.profile

/**
 * An account as the backend returns it: the device's anonymous account after registration, or
 * the signed-in user (with phone, nickname and avatar).
 */
data class UserAccountBean(
    val userId: String = "",
    val phone: String? = null,
    val nickname: String? = null,
    val avatar: String? = null,
) {
    /** The bound phone number. */
    val phoneNo: String? get() = phone
}
