/*
 * Turns durations into text: formatTime takes seconds and formatTimeMs takes milliseconds, as its
 * % 1000 and / 1000 show. When the core time_format template is set, both fill it in, replacing
 * each %unit_suffix% placeholder with the value and suffix, or with nothing when that unit is
 * zero; otherwise they fall back to a colon form built by formatTime.
 */
package dev.gartedex.litecore.managers;

import dev.gartedex.litecore.LiteCore;

import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TimeManager {
    public static String formatTimeMs(long seconds, int round) {
        if (seconds <0) {
            return "ERROR";
        }
        long ms = seconds % 1000;

        // Rounding truncates: 1987 ms keeps 9 at round 1 and 98 at round 2, and any other round
        // keeps all three digits.
        if (round == 1) {
            ms = ms / 100;
        }
        if (round == 2) {
            ms = ms / 10;
        }
        // The fraction keeps its leading zeros, so 1005 ms gives "1.005" and not "1.5".
        String fraction = round == 1 ? String.valueOf(ms) : String.format(round == 2 ? "%02d" : "%03d", ms);

        seconds = seconds / 1000;

        long days = TimeUnit.SECONDS.toDays(seconds);
        long hours = TimeUnit.SECONDS.toHours(seconds) % 24;
        long minutes = TimeUnit.SECONDS.toMinutes(seconds) % 60;
        long remainingSeconds = seconds % 60;

        StringBuilder formattedTime = new StringBuilder();

        String time_format = LiteCore.config.core.time_format;

        if (time_format != null) {
            String regex = "%([^%]+)%";
            Pattern pattern = Pattern.compile(regex);
            // The matcher scans the original template; reassigning time_format only changes the
            // string being filled in.
            Matcher matcher = pattern.matcher(time_format);

            while (matcher.find()) {
                String match = matcher.group(1);
                String[] args = match.split("_");

                String line = "";
                if (args[0].equals("days") && days > 0) line = String.valueOf(days) + args[1];
                if (args[0].equals("hours") && hours > 0) line = String.valueOf(hours) + args[1];
                if (args[0].equals("minutes") && minutes > 0) line = String.valueOf(minutes) + args[1];
                // Seconds are always written, and the fraction is added when the whole seconds are
                // zero or the truncated fraction is nonzero, so 5040 ms at round 1 gives "5" plus
                // the suffix, while 500 ms at round 3 gives "0.500" plus the suffix.
                if (args[0].equals("seconds")) {
                    if (remainingSeconds <= 0) {
                        line = remainingSeconds + "." + fraction + args[1];
                    } else {
                        if (ms > 0) {
                            line = remainingSeconds + "." + fraction + args[1];
                        } else {
                            line = remainingSeconds + args[1];
                        }
                    }
                }
                time_format = time_format.replace("%" + match + "%", line);
            }
            return ColorManager.setMultiplyHexColor(time_format.trim());
        }

        // Without a format the whole seconds take formatTime's "m:ss" form, and a nonzero
        // fraction follows, e.g. 65500 ms with round 1 gives "1:05.5".
        formattedTime.append(formatTime(seconds));
        if (ms > 0) formattedTime.append(".").append(fraction);
        return formattedTime.toString();
    }

    public static String formatTime(long seconds) {
        if (seconds <0) {
            // -1 is shown as infinity and other negatives as ERROR.
            if (seconds == -1) {
                return "∞";
            }
            return "ERROR";
        }
        long days = TimeUnit.SECONDS.toDays(seconds);
        long hours = TimeUnit.SECONDS.toHours(seconds) % 24;
        long minutes = TimeUnit.SECONDS.toMinutes(seconds) % 60;
        long remainingSeconds = seconds % 60;

        StringBuilder formattedTime = new StringBuilder();

        String time_format = LiteCore.config.core.time_format;

        if (time_format != null) {
            String regex = "%([^%]+)%";
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(time_format);

            while (matcher.find()) {
                String match = matcher.group(1);
                // Each placeholder needs an underscore, since args[1] is its suffix; unknown unit
                // names become empty.
                String[] args = match.split("_");

                String line = "";
                if (args[0].equals("days") && days > 0) line = String.valueOf(days) + args[1];
                if (args[0].equals("hours") && hours > 0) line = String.valueOf(hours) + args[1];
                if (args[0].equals("minutes") && minutes > 0) line = String.valueOf(minutes) + args[1];
                if (args[0].equals("seconds")) line = String.valueOf(remainingSeconds) + args[1];
                time_format = time_format.replace("%" + match + "%", line);
            }
            // E.g. "%hours_h% %minutes_m% %seconds_s%" with 3725 seconds gives "1h 2m 5s"; zero
            // units vanish, but only the outer spaces are trimmed.
            return ColorManager.setMultiplyHexColor(time_format.trim());
        }

        // In the fallback, 65 gives "1:05", 3725 gives "1:02:05" and 90061 gives "1:01:01:01";
        // hours are printed whenever days are.
        if (days > 0) {
            formattedTime.append(days).append(":");
        }

        if (hours > 0 || (days > 0 && hours == 0)) {
            if (days > 0) {
                formattedTime.append(String.format("%02d:", hours));
            } else {
                formattedTime.append(String.format("%01d:", hours));

            }
            formattedTime.append(String.format("%02d:%02d", minutes, remainingSeconds));
        } else {
            formattedTime.append(String.format("%01d:%02d", minutes, remainingSeconds));
        }

        return formattedTime.toString();
    }

    public static boolean has_time_passed(long time) {
        // time is an epoch-millisecond instant, and the result is true only once the clock is
        // strictly past it.
        return System.currentTimeMillis() > time;
    }
}
