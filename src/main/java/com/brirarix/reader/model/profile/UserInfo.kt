package com.brirarix.reader.model.profile

/**
 * The signed-in user's profile as the backend returns it; gender 1 is male, 2 female, else unset;
 * birthday is "yyyy-MM-dd".
 */
data class UserInfo(
    val userId: String = "",
    val nickname: String? = null,
    val avatar: String? = null,
    val gender: Int = 0,
    val birthday: String? = null,
    val sign: String? = null,
)
