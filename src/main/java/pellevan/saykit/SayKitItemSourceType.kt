/*
 * Each source pairs its name with a fixed integer code, 0 through 3.
 */
package pellevan.saykit

/**
 * Where an item came from; code is what the item events carry.
 */
enum class SayKitItemSourceType(val code: Int) {
    Other(0),
    Purchase(1),
    Reward(2),
    Gameplay(3),
}
