/*
 * Wraps a DependencyProvider, exposed to Java callers as a plain field.
 */
package pellevan.saykit.core

class PlayStoreReporter(@JvmField val component: DependencyProvider)
