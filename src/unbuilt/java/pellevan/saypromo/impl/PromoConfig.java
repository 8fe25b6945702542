/*
 * Bundles one promotion's settings into an immutable holder: the constructor stores ten values
 * once, and each getter returns its field unchanged, with no computation or defaults.
 */
package pellevan.saypromo.impl;

public final class PromoConfig {
    /**
     * All fields are final and assigned only in the constructor, so a built config's values and
     * references never change.
     */
    private final boolean enabled;
    private final int width;
    private final int height;
    private final int priority;
    private final int limit;
    /**
     * Kept as a raw long millisecond count; nothing here converts or checks it.
     */
    private final long timestampMillis;
    private final String url;
    private final String title;
    private final String label;
    private final Target target;

    /**
     * Stores the arguments exactly as passed with no validation, so null strings or target and
     * zero or negative sizes, priority or limit reach the getters as given.
     */
    public PromoConfig(
            boolean enabled,
            int width,
            int height,
            int priority,
            int limit,
            long timestampMillis,
            String url,
            String title,
            String label,
            Target target
    ) {
        this.enabled = enabled;
        this.width = width;
        this.height = height;
        this.priority = priority;
        this.limit = limit;
        this.timestampMillis = timestampMillis;
        this.url = url;
        this.title = title;
        this.label = label;
        this.target = target;
    }

    public final int getWidth() {
        return width;
    }

    public final int getHeight() {
        return height;
    }

    public final String getUrl() {
        return url;
    }

    public final String getTitle() {
        return title;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final long getTimestampMillis() {
        return timestampMillis;
    }

    public final int getPriority() {
        return priority;
    }

    public final Target getTarget() {
        return target;
    }

    public final int getLimit() {
        return limit;
    }

    public final String getLabel() {
        return label;
    }
}
