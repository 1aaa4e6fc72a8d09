package event

/** In-app events, each under its own bus [key] (see eventbus.observeEvent). */
enum class AppEvent(val key: String) {
    /** The library's content changed: its pages reload. */
    BookLibraryChanged("book_library_changed"),

    /** WeChat answered a sign-in request (its BaseResp). */
    WechatAuth("wechat_auth"),
}
