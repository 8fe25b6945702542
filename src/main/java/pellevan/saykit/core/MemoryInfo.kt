/*
 * Makes the Platform object, with its system info and time differ, reachable through an instance.
 */
package pellevan.saykit.core

class MemoryInfo {
    val platform = Platform
}
