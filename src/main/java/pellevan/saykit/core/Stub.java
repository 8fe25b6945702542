/*
 * Empty class with no fields or methods.
 */
package pellevan.saykit.core;

public final class Stub {
}
