package result

/** A registered result key's callback, null until one is registered. */
class RegistryEntry<T>(val callback: ResultCallback<T>?)
