package navigation

/** Observes a screen's navigation. */
interface NavObserver
