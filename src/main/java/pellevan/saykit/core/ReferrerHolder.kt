/*
 * Carries the ContextProvider whose logger the connection listener writes to.
 */
package pellevan.saykit.core

class ReferrerHolder(@JvmField val contextProvider: ContextProvider)
