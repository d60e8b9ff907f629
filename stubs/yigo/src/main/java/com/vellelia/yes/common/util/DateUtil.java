// Stand-in for the host platform: date helpers.
package com.vellelia.yes.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {
    private static final String[] PATTERNS = { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "yyyy/MM/dd", "yyyyMMdd" };

    /** Parses a date text in one of the usual forms; blank or unreadable text gives null. */
    public static Date getDate(String text) {
        if (StringUtil.isBlankOrNull(text)) {
            return null;
        }
        for (String pattern : PATTERNS) {
            SimpleDateFormat format = new SimpleDateFormat(pattern);
            format.setLenient(false);
            try {
                return format.parse(text.trim());
            } catch (ParseException e) {
                // next pattern
            }
        }
        return null;
    }

    /** Moves the given date by a number of days, in place, and returns it. */
    public static Date dateAdd(Date date, int days) {
        if (date != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            calendar.add(Calendar.DAY_OF_MONTH, days);
            date.setTime(calendar.getTimeInMillis());
        }
        return date;
    }
}
