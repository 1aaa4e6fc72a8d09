package com.brirarix.reader.ui.setting.dialog

import androidx.fragment.app.DialogFragment

/**
 * The update prompt as a dialog fragment, closed by app.listener.ClickDispatcher kind 19. The app
 * shows its update prompt through update.UpdateManager.showUpdate (an AlertDialog), so nothing
 * opens this one.
 */
class AppUpdateDialogFragment : DialogFragment()
