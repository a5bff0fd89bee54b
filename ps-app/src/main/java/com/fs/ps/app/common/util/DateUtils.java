/*
 * Date helpers for reports: the first and last moment of a day, and a date range as text that is
 * safe in a file name.
 */
package com.fs.ps.app.common.util;

import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;

public final class DateUtils {

	private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");

	private DateUtils() {
	}

	public static LocalDateTime dayStart(LocalDateTime dateTime) {
		return dateTime.toLocalDate().atStartOfDay();
	}

	public static LocalDateTime dayEnd(LocalDateTime dateTime) {
		return dateTime.toLocalDate().atTime(LocalTime.MAX);
	}

	public static String getDateRangeString(LocalDateTime start, LocalDateTime end) {
		return DAY.format(start) + "-" + DAY.format(end);
	}
}
