/*
 * Reports from the video view: end, errors, progress as duration and position, and taps as
 * fractions of the view size via onSizeChanged.
 */
package pellevan.saypromo.impl;

import org.jetbrains.annotations.NotNull;

import pellevan.saypromo.SayPromoThrowable;

public interface VideoPlaybackCallbacks {

    void onEnded();

    void onError(@NotNull SayPromoThrowable.Video throwable);

    void onProgress(long duration, long position);

    void onSizeChanged(float x, float y);

}
