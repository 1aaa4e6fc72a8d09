package com.brirarix.reader.model.profile

/** The account-and-security page's data: the account, its phone, login devices and bound third-party accounts. */
data class UserPrivacyInfo(
    val account: String = "",
    val phone: String = "",
    val devices: List<DeviceLoginInfo>? = null,
    val thirdInfos: List<ThirdInfo>? = null,
)

/** A device the account signed in on; [loginTime] in epoch ms. */
data class DeviceLoginInfo(
    val deviceName: String = "",
    val loginTime: Long = 0,
)

/** A bound third-party account; [platform] e.g. "wechat", [bindTime] in epoch ms. */
data class ThirdInfo(
    val platform: String = "",
    val bindTime: Long = 0,
    val nickname: String? = null,
)
