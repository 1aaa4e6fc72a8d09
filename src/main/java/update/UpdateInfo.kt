package update

/** The backend's answer to the update check. */
data class UpdateInfo(
    val type: UpdateType = UpdateType.NONE,
    val title: String? = null,
    val content: String? = null,
    val url: String? = null,
)
