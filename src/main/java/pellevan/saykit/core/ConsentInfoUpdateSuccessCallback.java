/*
 * Resumes a suspended coroutine with Unit once the consent information update succeeds, so the
 * caller continues past its await point.
 */
package pellevan.saykit.core;

import com.google.android.ump.ConsentInformation;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class ConsentInfoUpdateSuccessCallback implements ConsentInformation.OnConsentInfoUpdateSuccessListener {
    public final Continuation continuation;

    public ConsentInfoUpdateSuccessCallback(Continuation continuation) {
        this.continuation = continuation;
    }

    @Override
    public final void onConsentInfoUpdateSuccess() {
        this.continuation.resumeWith(Unit.INSTANCE);
    }
}
