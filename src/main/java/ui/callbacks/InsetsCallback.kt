package ui.callbacks

/** [InsetsApplier] under the name BindPhoneChangeFragment uses. */
typealias InsetsCallback = InsetsApplier
