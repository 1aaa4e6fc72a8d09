package event

/** An analytics event of [eventType] named [eventName]. */
data class EventRecord(val eventType: EventType, val eventName: String)
