// Stand-in for the ad mediation SDK's event-tracker interface (the app hands one in).
package com.brirarix.ad.sdk

import org.json.JSONObject

interface IEventTracker {
    fun onEvent(category: String?, event: String?, msg: String?, data: JSONObject?)
}
