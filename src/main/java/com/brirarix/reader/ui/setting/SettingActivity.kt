/*
 * Hosts the settings pages in its layout and offers start as the way to open it. start is a static
 * call that needs only a context, so any screen can open settings.
 */
package com.brirarix.reader.ui.setting

import android.content.Context
import android.content.Intent
import com.brirarix.qushu.R
import com.brirarix.reader.ui.base.BaseActivity

/** The settings host: [SettingFragment] and the pages it opens, in the settings navigation graph. */
class SettingActivity : BaseActivity(R.layout.activity_setting) {
    companion object {
        fun start(context: Context) {
            // Opens the activity with no extras.
            context.startActivity(Intent(context, SettingActivity::class.java))
        }
    }
}
