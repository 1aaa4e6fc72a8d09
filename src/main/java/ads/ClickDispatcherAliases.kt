package ads

/** The toolbar-back listener of BindPhoneChangeFragment: [ClickDispatcher] under the name its caller uses. */
typealias FragmentClickDispatcher = ClickDispatcher

/** The refund entry of HelpFeedbackFragment: [ClickDispatcher2] under the name its caller uses. */
typealias ViewClickDispatcher = ClickDispatcher2

/** The phone-binding agreement toggle: [ClickDispatcher3] under the name its caller uses. */
typealias ComponentClickDispatcher = ClickDispatcher3
