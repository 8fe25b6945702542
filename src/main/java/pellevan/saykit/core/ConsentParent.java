/*
 * Implementers provide three members: getStore gives the CoroutineDispatchers instance, and
 * updateConsentState performs the recording step.
 */
package pellevan.saykit.core;

import android.content.Context;

/**
 * What the consent-information update needs: the context, the dispatchers and the step that
 * records the updated consent state.
 */
public interface ConsentParent {
    Context getContext();
    CoroutineDispatchers getStore();
    void updateConsentState();
}
