/*
 * Connects consent form dismissal to a coroutine: when the form closes, the waiting continuation
 * resumes with Unit.
 */
package pellevan.saykit.core;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class ConsentFormDismissedCallback implements ConsentForm.OnConsentFormDismissedListener {
    public final Continuation continuation;

    public ConsentFormDismissedCallback(Continuation continuation) {
        this.continuation = continuation;
    }

    @Override
    public final void onConsentFormDismissed(FormError it) {
        // The FormError argument is not examined, so a dismissal that carries an error also
        // resumes normally.
        this.continuation.resumeWith(Unit.INSTANCE);
    }
}
