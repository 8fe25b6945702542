/*
 * Passes getGson to the DependencyProvider it was built with and adds no state of its own.
 */
package pellevan.saykit.core;

import com.google.gson.Gson;

public final class GsonProviderWrapper implements GsonProvider {
    public final GsonProvider delegate;

    @Override
    public Gson getGson() {
        return this.delegate.getGson();
    }

    public GsonProviderWrapper(DependencyProvider delegate) {
        this.delegate = delegate;
    }
}
