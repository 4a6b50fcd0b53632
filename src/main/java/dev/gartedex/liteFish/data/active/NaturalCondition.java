/*
 * Maps each natural condition to a fixed hex string through get_url, and holds one chosen state
 * each for time, moon and weather plus an optional height band of min_y and max_y. DAWN and SUNSET
 * share one string, and every other state has its own.
 */
package dev.gartedex.liteFish.data.active;

public class NaturalCondition {

    public enum State {
        DAY,
        NIGHT,
        DAWN,
        SUNSET,
        FULL_MOON,
        HALF_MOON,
        RAIN,
        STORM
    }

    public State time;
    public State moon;
    public State weather;

    public static class Height {
        public int min_y;
        public int max_y;
    }

    public Height height;

    /**
     * A null state throws before any case is reached. The fallback after the switch returns the
     * same string as DAY, so an unmatched state is treated as daytime.
     */
    public static String get_url(State state) {
        switch (state) {
            case HALF_MOON -> {
                return "e12d7c7b1ff36cd62a43ffca51205153b1486e3f95a4447df12441bad310fbe2";
            }
            case FULL_MOON -> {
                return "97cf9495c4a96aa3e92c96cfe93338c6cb7daba8636050ce19b765499e067f22";
            }
            case DAWN, SUNSET -> {
                return "6de4b89a43d6deaed53fd811125a445e32df8be73262ff980073f69e7fa5122f";
            }
            case DAY -> {
                return "11d9bd536bcaf01b1aaf3b677a0a2c1426fa2120a7c3cff900f84242cb52188d";
            }
            case NIGHT -> {
                return "fd7610591772132ace3d95561cc167849f5dd953fd5ac95804c1202c564cfb3";
            }
            case RAIN -> {
                return "26d491d4dc62d584686b773a66aca5784f26474b55cfddbbb521b172bcf1aa15";
            }
            case STORM -> {
                return "cc6ea8da2ce3da32b3140b0728be09c06f6c37e0c2ed923e06c032c853208a4";
            }
        }
        return "11d9bd536bcaf01b1aaf3b677a0a2c1426fa2120a7c3cff900f84242cb52188d";

    }
}
