/*
 * Interface with no members, implemented by DefaultVideoStyle and AlternativeVideoStyle.
 */
package pellevan.saypromo.impl;

public interface VideoStyle {
}
