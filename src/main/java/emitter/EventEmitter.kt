package emitter

/** Where a view's events go: [eventDispatcher] of [context], for the view [viewId]. */
class EventEmitter(val eventDispatcher: Any, val context: Any, val viewId: Int)
