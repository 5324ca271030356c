// Stand-in for the platform's date helper: hands on to commons-lang3.
package kd.bos.login.utils;

import java.util.Date;

public class DateUtils {

    public static Date addYears(Date date, int years) {
        return org.apache.commons.lang3.time.DateUtils.addYears(date, years);
    }

    public static Date addMonths(Date date, int months) {
        return org.apache.commons.lang3.time.DateUtils.addMonths(date, months);
    }
}
