package pellevan.saykit.core;

import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.SafeContinuation;

/**
 * Turns a consent form load failure from the UMP SDK into a failed resume of the waiting
 * coroutine.
 */
public final class ConsentLoadFailureCallback implements UserMessagingPlatform.OnConsentFormLoadFailureListener {
    public final Continuation continuation;
    public final ConsentManager owner;

    public ConsentLoadFailureCallback(SafeContinuation continuation, ConsentManager owner) {
        this.continuation = continuation;
        this.owner = owner;
    }

    @Override
    public final void onConsentFormLoadFailure(FormError error) {
        Continuation cont = this.continuation;
        Throwable failure = new Throwable("UserMessagingPlatform: code=" + error.getErrorCode() + ", message=" + error.getMessage());
        // The continuation must be resumed only once. A SafeContinuation throws on a second
        // resume.
        cont.resumeWith(Result.constructor_impl(ResultKt.createFailure(failure)));
    }
}
