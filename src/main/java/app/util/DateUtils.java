/*
 * Formats the current local time after shifting it by fixed year, month and day offsets, using a
 * date pattern taken from the string lookup.
 */
package app.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import protect.StringLookup;

public final class DateUtils { 

	private static final int YEAR_OFFSET = 4;

	private static final int MONTH_OFFSET = -9;

	private static final int DAY_OF_YEAR_OFFSET = 21;

	public static String getCurrentTime() {
		Calendar cal = Calendar.getInstance();
		// Order matters: the month shift clamps the day to the target month's length before the 21
		// days are added.
		cal.add(Calendar.YEAR, YEAR_OFFSET);
		cal.add(Calendar.MONTH, MONTH_OFFSET);
		cal.add(Calendar.DAY_OF_YEAR, DAY_OF_YEAR_OFFSET);
		SimpleDateFormat formatter = new SimpleDateFormat(StringLookup.lookup(2188), Locale.getDefault() );
		return formatter.format( cal.getTimeInMillis() );
	}
}
