/*
 * Only keeps its DependencyProvider, exposed to Java as a plain field.
 */
package pellevan.saykit.core

class ExitTracker(@JvmField val component: DependencyProvider)
