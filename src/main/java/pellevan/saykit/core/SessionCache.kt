/*
 * A value is either a numbered SessionState or an ad session naming its placement. Because the
 * interface is sealed, when-expressions can cover all three cases.
 */
package pellevan.saykit.core

/**
 * What the app is doing: the plain game (state 0), in the background (state 3), or showing an ad.
 */
sealed interface SessionCache

class SessionState(val state: Int) : SessionCache

class InterstitialSession(val placement: String) : SessionCache

class RewardedSession(val placement: String) : SessionCache

/**
 * The empty case is simply SessionState under another name.
 */
typealias EmptySessionCache = SessionState
