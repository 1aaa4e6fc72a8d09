package ads

/** The toolbar-back listener of BindPhoneChangeFragment: [ClickDispatcher] under the name its caller uses. */
typealias FragmentClickDispatcher = ClickDispatcher
