/*
 * Splits an epoch-millisecond time into calendar fields using the default time zone.
 */
package com.ralrivo.imrsnext.funLibs;

import java.util.Calendar;

public class TimeUtils {
    /**
     * Local time as {year, month 1-12, day, hour 0-23, minute, second}.
     */
    public static int[] timestampToArray(long epochMillis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(epochMillis);
        // Calendar months start at 0, so adding 1 turns January into 1.
        return new int[]{c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
                c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND)};
    }
}
