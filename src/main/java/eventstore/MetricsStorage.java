package eventstore;

/** Keeps counts about the events. */
public interface MetricsStorage {}
