package contract

/** A result that is already known when its request is launched. */
class PendingResult(val value: Any?)
