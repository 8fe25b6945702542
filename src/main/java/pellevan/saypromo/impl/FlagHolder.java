/*
 * Boolean flag that starts false; both accessors synchronize on the holder itself.
 */
package pellevan.saypromo.impl;

public final class FlagHolder {

    private boolean flag;

    public final synchronized boolean isFlag() {
        return this.flag;
    }

    public final synchronized void setFlag(boolean flag) {
        this.flag = flag;
    }

    FlagHolder() {
    }

}
