/*
 * Exposes a logger and, under the getStore name, coroutine dispatchers.
 */
package pellevan.saykit.core;

public interface AppDependencies {
    Logger getLogger();

    CoroutineDispatchers getStore();
}
