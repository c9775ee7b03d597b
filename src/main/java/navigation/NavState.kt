package navigation

/** The navigation state a prevented back navigation would have left: [name] is its route. */
class NavState(val name: String)
