/*
 * getDirectory returns sk_storage inside the context's files directory on every call. It calls
 * mkdirs first and ignores the result, whether the folder was just created or already existed.
 */
package pellevan.saykit.core;

import java.io.File;

/**
 * The SDK's private storage directory, created on first use.
 */
public final class FileStore {
    private final DependencyProvider provider;

    public FileStore(DependencyProvider provider) {
        this.provider = provider;
    }

    public File getDirectory() {
        File directory = new File(provider.getContext().getFilesDir(), "sk_storage");
        directory.mkdirs();
        return directory;
    }
}
