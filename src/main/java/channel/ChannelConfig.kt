/*
 * Reads AppInfo on each access, so it reflects init's latest channel.
 */
package channel

import appinfo.AppInfo

object ChannelConfig {
    /** The install channel (manifest meta-data "channel"). */
    val CHANNEL: String get() = AppInfo.channel
}
