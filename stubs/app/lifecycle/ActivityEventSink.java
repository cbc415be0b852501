// Stand-in for Google Mobile Ads' activity-event sink (renamed).
package app.lifecycle;

public interface ActivityEventSink {
    void dispatch(Runnable event);
}
