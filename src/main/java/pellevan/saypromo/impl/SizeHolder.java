/*
 * Immutable width and height pair, stored exactly as given with no check against zero or negative
 * sizes.
 */
package pellevan.saypromo.impl;

public final class SizeHolder {

    private final int width;

    private final int height;

    public SizeHolder(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public final int getWidth() {
        return this.width;
    }

    public final int getHeight() {
        return this.height;
    }

}
