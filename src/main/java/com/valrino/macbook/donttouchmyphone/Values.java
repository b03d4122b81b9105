/*
 * Static settings shared process-wide; password starts empty, not null.
 */
package com.valrino.macbook.donttouchmyphone;

public class Values {
    public static int shackLevel, soundID, media_max_volume;
    public static boolean isVibrateChecked, isSirenLoop;
    public static String password = "";
}
