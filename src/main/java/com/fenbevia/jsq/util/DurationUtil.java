/*
 * Formats milliseconds as mm:ss; minutes are not wrapped at 60, so 3,725,000 ms gives "62:05".
 */
package com.fenbevia.jsq.util;

import java.util.Locale;

import org.threeten.bp.Duration;

public class DurationUtil {

    public static String getDuration(long milliseconds) {
        Duration duration = Duration.ofMillis(milliseconds);
        long sec = duration.getSeconds();
        long min = duration.toMinutes();
        sec = sec % 60;
        return String.format(Locale.CHINA, "%02d:%02d", min, sec);
    }
}
