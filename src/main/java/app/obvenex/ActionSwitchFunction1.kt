package app.obvenex

/** [ActionSwitchFunction] under the second name its callers use. */
typealias ActionSwitchFunction1 = ActionSwitchFunction
