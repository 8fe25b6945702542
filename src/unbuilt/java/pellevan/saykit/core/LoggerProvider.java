/*
 * Supplies a logger together with an event sink.
 */
package pellevan.saykit.core;

public interface LoggerProvider {
    Logger getLogger();
    EventSink getEventSink();
}
