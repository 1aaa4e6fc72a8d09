// Stand-in for the Umeng analytics SDK's event call: it uploads nothing and keeps nothing; each
// event is written to the log (tag "MobclickAgent") as its id and its attributes in JSON.
package com.umeng.analytics

import android.content.Context
import android.util.Log
import org.json.JSONObject

object MobclickAgent {
    @JvmStatic
    fun onEventObject(context: Context, eventId: String, attributes: Map<String, Any?>) {
        Log.d("MobclickAgent", eventId + " " + JSONObject(attributes.filterValues { it != null }))
    }
}
