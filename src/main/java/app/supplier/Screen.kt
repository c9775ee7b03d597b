package app.supplier

/** A screen of a stack, in one of the [ActivityState]s. */
class Screen(var activityState: ActivityState? = null)
