/*
 * Callbacks a player reports through: script events with optional params, clicks with coordinates
 * and a URL, display, close and hide, plus separate error overloads for video and web failures.
 */
package pellevan.saypromo.impl;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import pellevan.saypromo.SayPromoThrowable;

public interface PlayerCallbacks {

    void onEvent(@NotNull String type, @Nullable String params);

    void onClick(float x, float y, @NotNull String url);

    void onDisplayed();

    void onClose();

    void onError(@NotNull SayPromoThrowable.Video throwable);

    void onError(@NotNull SayPromoThrowable.Web throwable);

    void onHidden();

}
