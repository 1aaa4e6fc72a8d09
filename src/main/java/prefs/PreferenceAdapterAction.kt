package prefs

/** The reading-preference grid's tap listener: the same as ui.callbacks.PreferenceItemAction. */
typealias PreferenceAdapterAction = ui.callbacks.PreferenceItemAction
