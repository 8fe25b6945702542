/*
 * Mutable holder for a single reloadConfig integer that starts at 0.
 */
package pellevan.saykit.core;

public final class ReloadConfigHolder {
    private int reloadConfig;

    public final int getReloadConfig() {
        return this.reloadConfig;
    }

    public final void setReloadConfig(int reloadConfig) {
        this.reloadConfig = reloadConfig;
    }
}
