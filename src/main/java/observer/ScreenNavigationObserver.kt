package observer

import emitter.EventEmitter
import navigation.NavObserver

/** Observes a screen's navigation and reports it through [eventEmitter]. */
class ScreenNavigationObserver(val eventEmitter: EventEmitter) : NavObserver
