/*
 * Plain holder pairing a time-zone item with an enabled flag and timestamps.
 */
package app.model;

import com.quatelin.livemodule.httprequest.item.LSTimeZoneItem;

import java.util.List;

public class TimeZoneData {
    public LSTimeZoneItem timeZoneItem;
    public boolean enabled;
    public List<Long> timestamps;

    public long timestamp;
}
