package app.animation

/** Something that runs an animation and can be told it has ended. */
fun interface AnimationOwner {
  /**
   * Being a fun interface, an owner can be given as a lambda that runs on end.
   */
  fun end()
}
