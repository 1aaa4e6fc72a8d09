/*
 * Parameters default to an empty map, and START_ALIPAY is the only kind.
 */
package event

/** A checkout analytics event: its kind, its name and its parameters. */
class TrackEvent(val type: TrackType, val name: String, val params: Map<String, String> = emptyMap())

/** Kinds of checkout analytics events. */
enum class TrackType {
    START_ALIPAY,
}
