/*
 * Loads a timezone table from a JSON asset and serves lookups by zone id and by country and city.
 * loadTimezones reads and parses the asset on a pool thread and fills two maps: one keyed by zone
 * id, and one grouping items per country name in file order. A main-looper handler clears the
 * loading flag once parsing ends. Until the maps are filled, lookups return null, "" or 0. Country
 * and city name arrays come from string-array resources, not from the parsed data, and clear
 * resets everything so the next loadTimezones call reloads.
 */
package com.quatelin.dating.callServices;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.quatelin.baselibs.util.ListUtils;
import com.quatelin.baselibs.util.Log;
import com.quatelin.baselibs.util.ThreadPoolExecutorUtil;
import com.quatelin.dating.R;
import com.quatelin.dating.callServices.bean.TimeZoneItem;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class TimezoneManager {

    private static final String TIMEZONE_FILE_NAME = "CallMeTimezone.txt";
    private static final int LOAD_DONE_WHAT = 111;

    public static TimezoneManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Holder idiom: the singleton is created when getInstance first touches this class.
     */
    private static class InstanceHolder {
        private static final TimezoneManager INSTANCE = new TimezoneManager();
    }

    private TimezoneManager() {
    }

    /**
     * Set before the background task starts and cleared on the main thread when its message
     * arrives, so a second loadTimezones call meanwhile does not start another parse.
     */
    private boolean isLoading = false;

    private Map<String, TimeZoneItem> timezoneMap = new HashMap<>();
    private Map<String, List<TimeZoneItem>> timezonesByCountry = new HashMap<>();

    /**
     * Any message, whatever its what value, ends the loading phase; it runs on the main looper
     * even though parsing ran on a pool thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            isLoading = false;

            Log.i("info", "handleMessage end: " + System.currentTimeMillis());
        }
    };

    /**
     * Each top-level key is a zone id whose value is an object with countrycode, country, city and
     * difftime fields; values that are not objects are skipped. An exception partway through is
     * logged, and the entries added before it stay in both maps.
     */
    private void parseTimezones(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                JSONObject child = jsonObject.optJSONObject(key);
                if (child == null) {
                    continue;
                }

                TimeZoneItem item = new TimeZoneItem();
                item.timeZoneId = key;
                item.countryCode = child.optString("countrycode");
                item.country = child.optString("country");
                item.city = child.optString("city");
                item.diffTime = child.optString("difftime");

                Log.i("info", "timeZoneId: " + key);
                timezoneMap.put(key, item);

                // Each item remembers its position within its country's list
                List<TimeZoneItem> timezoneItemList = timezonesByCountry.get(item.country);
                // The index is the list size before adding: the first zone of a country gets 0,
                // the second 1, and so on. getTimezoneIndex returns this value.
                final int indexInList;
                if(timezoneItemList == null) {
                    timezoneItemList = new ArrayList<>();
                    indexInList = 0;
                }else {
                    indexInList = timezoneItemList.size();
                }
                item.index = indexInList;
                timezoneItemList.add(item);
                timezonesByCountry.put(item.country, timezoneItemList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * readLine drops line terminators, so lines are joined with no newlines. On any failure the
     * result is "" and parseTimezones adds nothing, which leaves the maps empty so a later
     * loadTimezones call tries again.
     */
    private String readTimezoneFile(Context context) {
        String timezoneFileStr = "";

        InputStream inputStream = null;
        try {
            inputStream = context.getAssets().open(TIMEZONE_FILE_NAME);
            if (inputStream != null) {

                StringBuilder stringBuilder = new StringBuilder();

                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                String receiveString = "";
                while ((receiveString = bufferedReader.readLine()) != null) {
                    stringBuilder.append(receiveString);
                }

                timezoneFileStr = stringBuilder.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return timezoneFileStr;
    }

    public String[] getCountryNames(Context context) {
        return context.getResources().getStringArray(R.array.timezone_country);
    }

    public String[] getCountryShortNames(Context context) {
        return context.getResources().getStringArray(R.array.timezone_country_short);
    }

    /**
     * Returns 0 both for an empty argument and for a name not in the array, the same result as a
     * match at the first entry.
     */
    public int getCountryShortIndex(Context context, String countryShort) {
        int index = 0;
        if (TextUtils.isEmpty(countryShort)) {
            return index;
        }

        String[] shortCountryArray = getCountryShortNames(context);
        for (int i = 0, size = shortCountryArray.length; i < size; i++) {
            if (countryShort.equals(shortCountryArray[i])) {
                index = i;
                break;
            }
        }

        return index;
    }

    /**
     * Same lookup as getCountryShortIndex but over the full country names, with the same fallback
     * to 0.
     */
    public int getCountryIndex(Context context, String country) {
        int index = 0;
        if (TextUtils.isEmpty(country)) {
            return index;
        }

        String[] countryArray = getCountryNames(context);
        for (int i = 0, size = countryArray.length; i < size; i++) {
            if (country.equals(countryArray[i])) {
                index = i;
                break;
            }
        }

        return index;
    }

    /**
     * Matches by prefix: the first zone in the country's list, in file order, whose city is a
     * prefix of the given city wins. So "Paris (GMT+1)" matches an item whose city is "Paris", and
     * an item with an empty city matches any city.
     */
    public TimeZoneItem findTimezone(String country, String city) {
        List<TimeZoneItem> timeZoneItemList = timezonesByCountry.get(country);
        if (!ListUtils.isList(timeZoneItemList)) {
            return null;
        }

        for (TimeZoneItem item: timeZoneItemList) {
            if (city.startsWith(item.city)) {
                return item;
            }
        }
        return null;
    }

    public TimeZoneItem getTimezone(String timezoneId) {
        return timezoneMap.get(timezoneId);
    }

    /**
     * The city array is found by name, built from the short country code at countryIndex plus
     * "_cities", so code "xx" reads the array resource xx_cities.
     */
    public String[] getCityNames(Context context, int countryIndex) {
        String[] countryArray = getCountryShortNames(context);
        String resName = countryArray[countryIndex] + "_cities";
        return context.getResources().getStringArray(
                context.getResources().getIdentifier(resName,
                        "array", context.getPackageName()));
    }

    public String getTimezoneId(String country, String city) {
        TimeZoneItem item = findTimezone(country, city);
        return item != null ? item.timeZoneId : "";
    }

    public int getTimezoneIndex(String timezoneId) {
        TimeZoneItem item = getTimezone(timezoneId);
        return item != null ? item.index: 0;
    }

    public void loadTimezones(final Context context) {
        // Returns early while a load is running or once any zone is loaded, so calls after the
        // first successful load do nothing.
        if (isLoading || timezoneMap.size() > 0) {
            return;
        }
        isLoading = true;

        Log.i("info", "handleMessage start: " + System.currentTimeMillis());

        ThreadPoolExecutorUtil.doTask(new Runnable() {
            @Override
            public void run() {
                parseTimezones(readTimezoneFile(context));

                Message message = Message.obtain();
                message.what = LOAD_DONE_WHAT;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * Pending messages are removed before the flag and maps are reset.
     */
    public void clear() {
        handler.removeCallbacksAndMessages(null);
        isLoading = false;
        timezoneMap.clear();
        timezonesByCountry.clear();
    }
}
