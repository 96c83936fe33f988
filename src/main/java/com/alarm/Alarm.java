/*
 * Holds one alarm's id, time of day, repeat days and label. DaysOfWeek counts how many days ahead
 * the next set day falls.
 */
package com.alarm;

import java.util.Calendar;

public class Alarm {
	public String _id;
	public int hour;
	public int minutes;
	public DaysOfWeek daysOfWeek;
	public String label;

	/*
	 * Days of the week as a bit set: bit 0 is Monday, bit 6 is Sunday. With no
	 * day set the alarm comes every day.
	 */
	public static final class DaysOfWeek {
		final int mDays;

		public DaysOfWeek(int days) {
			mDays = days;
		}

		// days from c to the first set day, 0 when c's day is set or no day is
		int getNextAlarm(Calendar c) {
			// Calendar numbers Sunday 1 to Saturday 7. Adding 5 mod 7 maps Monday (2) to 0 and
			// Sunday (1) to 6, matching the bit order.
			int today = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;
			for (int day = 0; mDays != 0 && day < 7; day++) {
				if ((mDays & (1 << ((today + day) % 7))) != 0)
					return day;
			}
			return 0;
		}
	}
}
