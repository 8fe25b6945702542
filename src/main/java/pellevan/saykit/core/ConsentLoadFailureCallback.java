/*
 * Reports a consent form load failure to a waiting coroutine by resuming its continuation with a
 * failure built from the form error.
 */
package pellevan.saykit.core;

import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;

public final class ConsentLoadFailureCallback implements UserMessagingPlatform.OnConsentFormLoadFailureListener {
    public final Continuation continuation;
    public final ConsentManager owner;

    public ConsentLoadFailureCallback(Continuation continuation, ConsentManager owner) {
        this.continuation = continuation;
        this.owner = owner;
    }

    @Override
    public final void onConsentFormLoadFailure(FormError error) {
        // Joins the error code and message into one text, e.g. code 1 with message x gives
        // "UserMessagingPlatform: code=1, message=x".
        Throwable failure = new Throwable("UserMessagingPlatform: code=" + error.getErrorCode() + ", message=" + error.getMessage());
        // The continuation must be resumed only once. The continuation throws on a second
        // resume.
        this.continuation.resumeWith(ResultKt.createFailure(failure));
    }
}
