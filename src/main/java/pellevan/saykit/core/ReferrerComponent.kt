/*
 * Wraps the DependencyProvider from which ReferrerCallback gets its analytics.
 */
package pellevan.saykit.core

class ReferrerComponent(@JvmField val component: DependencyProvider)
