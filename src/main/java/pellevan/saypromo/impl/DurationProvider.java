/*
 * Source of a CurrentDuration value; implementations decide how to obtain it.
 */
package pellevan.saypromo.impl;

import org.jetbrains.annotations.NotNull;

import pellevan.shared.platform.CurrentDuration;

public interface DurationProvider {

    @NotNull
    CurrentDuration getCurrentDuration();

}
