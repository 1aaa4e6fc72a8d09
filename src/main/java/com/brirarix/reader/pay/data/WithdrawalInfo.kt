package com.brirarix.reader.pay.data

import com.squareup.moshi.Json

/** A cash withdrawal the user asked for: its record id, amount and the accounts bound for it. */
data class WithdrawalInfo(
    @Json(name = "id") val id: Long?,
    @Json(name = "account") val account: String?,
    @Json(name = "cash_amount") val cashAmount: String?,
    @Json(name = "auth_list") val authList: List<AuthItem>?,
) {
    /** A bound payout account: its type ("wechat") and account id. */
    data class AuthItem(
        @Json(name = "type") val type: String?,
        @Json(name = "account") val account: String?,
    )
}

/** The backend's answer to a withdrawal: the amount paid out. */
data class WithdrawResult(@Json(name = "cash_amount") val cashAmount: String?)
