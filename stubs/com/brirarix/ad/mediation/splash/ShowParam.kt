// Stand-in for the ad mediation SDK's splash show parameters: the activity that hosts the ad.
package com.brirarix.ad.mediation.splash

import android.app.Activity

class ShowParam {
    private var activity: Activity? = null

    fun setActivity(activity: Activity): ShowParam = apply { this.activity = activity }
}
