package com.melnero.gpad.trade.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/** Dates as yyyyMMdd text. */
public class DateUtil {

    public static String today() {
        return new SimpleDateFormat("yyyyMMdd").format(Calendar.getInstance().getTime());
    }

    /** The date days after the given yyyyMMdd date; the text unchanged when it does not parse. */
    public static String addDays(String date, int days) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(format.parse(date));
            c.add(Calendar.DAY_OF_MONTH, days);
            return format.format(c.getTime());
        } catch (ParseException e) {
            return date;
        }
    }
}
