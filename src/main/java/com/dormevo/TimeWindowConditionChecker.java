/*
 * Decides whether a moment falls in a condition's half-open window from start to end, including
 * start and excluding end. Both bounds are parsed in UTC or in the device time zone, as the
 * condition's flag says. If either bound fails to parse, the result is false.
 */
package com.dormevo;

import com.dormevo.api.PaymentWallTimeWindowCondition;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class TimeWindowConditionChecker {
  /**
   * SimpleDateFormat is not thread-safe, so each thread gets its own instance.
   */
  private static final ThreadLocal<SimpleDateFormat> dateFormat = new ThreadLocal<SimpleDateFormat>() {
    @Override
    protected final SimpleDateFormat initialValue() {
      return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    }
  };

  public static boolean isWithinTimeWindow(PaymentWallTimeWindowCondition condition, Date now,
      TimeZone deviceTimeZone) {
    TimeZone timeZone = condition.isUtcTime() ? TimeZone.getTimeZone("UTC") : deviceTimeZone;
    boolean isInTimeWindow;
    try {
      Date start = parseDate(condition.getStartTime(), timeZone);
      Date end = parseDate(condition.getEndTime(), timeZone);
      SRLogger.debug(LogTags.TAG, "start=" + start + ", end=" + end + ", now=" + now);
      // With a start of 10:00:00 and an end of 12:00:00, a now of 10:00:00 is inside and a now of
      // 12:00:00 is not.
      isInTimeWindow = (now.equals(start) || now.after(start)) && now.before(end);

    } catch (ParseException e) {
      SRLogger.error(LogTags.TAG, "Invalid date format in condition", e);
      return false;
    }

    return isInTimeWindow;
  }

  private static Date parseDate(String date, TimeZone timeZone) throws ParseException {
    // The zone must be set before each parse, because each thread reuses the same instance for
    // every condition.
    dateFormat.get().setTimeZone(timeZone);
    return dateFormat.get().parse(date);
  }
}
