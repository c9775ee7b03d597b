package pending

/** Work whose result is still pending; [lock] guards its state. */
class PendingResult {
  /**
   * JvmField makes lock a plain field that Java code can synchronize on.
   */
  @JvmField
  val lock = Any()
}
