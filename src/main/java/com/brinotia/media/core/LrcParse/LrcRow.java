package com.brinotia.media.core.LrcParse;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * One lyric text at one time tag, ordered by time.
 */
public class LrcRow implements Comparable<LrcRow> {
	public final static String TAG = "LrcRow";

	public String strTime;
	public long time;
	public String content;

	public LrcRow() {

	}

	public LrcRow(String strTime, long time, String content) {
		super();
		this.strTime = strTime;
		this.time = time;
		this.content = content;
	}

	@Override
	public String toString() {
		return "[" + strTime + " ]" + content;
	}

	/**
	 * Parses a line such as "[mm:ss.xx][mm:ss.xx]text" into one row per time tag.
	 * Returns null when the line has no leading time tag or cannot be parsed.
	 */
	public static List<LrcRow> createRows(String lrcLine) {
		try {
			// Only lines whose first tag is ten characters, like "[00:12.34]", are parsed.
			if (lrcLine.indexOf("[") == 0 && lrcLine.indexOf("]") == 9) {
				List<LrcRow> lrcRows = null;
				// Text follows the last "]", so stacked tags share it. For example,
				// "[00:01.00][00:30.00]Hi" gives two rows with "Hi".
				int last = lrcLine.lastIndexOf("]");
				String content = lrcLine.substring(last + 1, lrcLine.length());
				String times = lrcLine.substring(0, last + 1);
				// Splitting "-00:01.00--00:30.00-" leaves empty pieces between tags; they are
				// skipped below.
				times = times.replace("[", "-");
				times = times.replace("]", "-");
				String timeStr[] = times.split("-");
				lrcRows = new ArrayList<LrcRow>();
				for (String time : timeStr) {
					if (time.trim().length() == 0) {
						continue;
					}
					lrcRows.add(new LrcRow(time, timeConvert(time), content));
				}

				return lrcRows;

			}
		} catch (Exception e) {
			// Any failing field drops the whole line.
			Log.e(TAG, "createRows exception:" + e.getMessage());
		}

		return null;
	}

	/**
	 * Converts a "mm:ss.xx" tag to milliseconds; the part after the dot is read as a fraction of a second.
	 */
	private static long timeConvert(String timeString) {
		timeString = timeString.replace('.', ':');
		String timeArr[] = timeString.split(":");
		// Example: "01:02.50" gives 60000 + 2000 + 500 = 62500.
		long times = Integer.valueOf(timeArr[0]).intValue() * 60 * 1000
				+ Integer.valueOf(timeArr[1]).intValue() * 1000
				+ Integer.valueOf(timeArr[2]) * (timeArr[2].length() == 1 ? 100 : timeArr[2].length() == 2 ? 10 : 1);
		return times;
	}

	@Override
	public int compareTo(LrcRow another) {

		return (int) (this.time - another.time);
	}

}
