/*
 * Interface with no members, implemented by VersionStore, which persists a cached integer version.
 */
package pellevan.saypromo.impl;

public interface VersionCache {
}
