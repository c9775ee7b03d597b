package eventstore;

/** Keeps events until they are sent. */
public interface EventStorage {}
