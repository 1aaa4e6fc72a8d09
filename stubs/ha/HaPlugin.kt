// Stand-in for the APM SDK's plugin names.
package ha

@Suppress("EnumEntryName")
enum class HaPlugin { apm, tlog, networkmonitor }
