/*
 * Turns a failed consent info update into a failed coroutine result. It resumes the waiting
 * continuation with a Throwable built from the error code and message.
 */
package pellevan.saykit.core;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;

public final class ConsentInfoUpdateFailureCallback implements ConsentInformation.OnConsentInfoUpdateFailureListener {
    public final Continuation continuation;
    public final ConsentManager owner;

    public ConsentInfoUpdateFailureCallback(Continuation continuation, ConsentManager owner) {
        this.continuation = continuation;
        this.owner = owner;
    }

    @Override
    public final void onConsentInfoUpdateFailure(FormError error) {
        Throwable failure = new Throwable("UserMessagingPlatform: code=" + error.getErrorCode() + ", message=" + error.getMessage());
        // createFailure wraps the Throwable, so the suspended caller sees it thrown where it
        // resumes.
        this.continuation.resumeWith(ResultKt.createFailure(failure));
    }
}
