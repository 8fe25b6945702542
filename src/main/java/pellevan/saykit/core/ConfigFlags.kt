/*
 * Any other value, 2 or -1 for example, counts as off.
 */
package pellevan.saykit.core

/**
 * Remote config flags are on when they are exactly 1.
 */
object ConfigFlags {
    fun isEnabled(flag: Int): Boolean = flag == 1
}
