// Stand-in for the APM (high-availability) SDK's start configuration.
package ha

import android.app.Application
import android.content.Context

class HaConfig {
    lateinit var application: Application
    lateinit var context: Context
    var appKey: String = ""
    var appSecret: String = ""
    var appVersion: String = ""
    var channel: String = ""
    var userNick: String = ""
    var rsaPublicKey: String = ""
    var isAliyunos: Boolean = false
}
