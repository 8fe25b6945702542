/*
 * Mutable holder for analytics data: a first-start timestamp, a list of records and a list of
 * analyzed event names. Both lists start empty. The setters store the list reference they are
 * given and do not copy it.
 */
package pellevan.saykit.core;

import java.util.ArrayList;
import java.util.List;

public final class AnalyticsPayload {
    /**
     * Defaults to 0 until setFirstStartTimestamp is called.
     */
    private int FirstStartTimestamp;
    private List<AnalyticsRecord> Data = new ArrayList<>();
    private List<String> AnalyzedEvents = new ArrayList<>();

    public final List<AnalyticsRecord> getData() {
        return this.Data;
    }

    public final void setData(List<AnalyticsRecord> data) {
        this.Data = data;
    }

    public final int getFirstStartTimestamp() {
        return this.FirstStartTimestamp;
    }

    public final void setFirstStartTimestamp(int firstStartTimestamp) {
        this.FirstStartTimestamp = firstStartTimestamp;
    }

    public final List<String> getAnalyzedEvents() {
        return this.AnalyzedEvents;
    }

    public final void setAnalyzedEvents(List<String> analyzedEvents) {
        this.AnalyzedEvents = analyzedEvents;
    }
}
