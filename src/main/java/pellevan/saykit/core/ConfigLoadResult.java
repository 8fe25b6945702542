/*
 * Mutable result of a config load. It holds integer values for success, retry and reloadConfig,
 * each starting at 0, plus an error text. Each setter overwrites its field.
 */
package pellevan.saykit.core;

public final class ConfigLoadResult {
    private int reloadConfig;
    private int retry;
    private int success;
    /**
     * Empty by default, so an unset error reads as an empty string, not null.
     */
    private String error = "";

    public final int getSuccess() {
        return this.success;
    }

    public final void setSuccess(int success) {
        this.success = success;
    }

    public final int getRetry() {
        return this.retry;
    }

    public final void setRetry(int retry) {
        this.retry = retry;
    }

    public final int getReloadConfig() {
        return this.reloadConfig;
    }

    public final void setReloadConfig(int reloadConfig) {
        this.reloadConfig = reloadConfig;
    }

    public final String getError() {
        return this.error;
    }

    public final void setError(String error) {
        this.error = error;
    }
}
