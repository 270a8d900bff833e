/*
 * Pixel and colour helpers: they read a bitmap into rows, collect its distinct colours, and turn
 * colour arrays into comma text for storage and back.
 */
package net.garvalor.dotpict.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

public class Utils {

    public static float dpToPixels(float dp) {
        // Uses the system display density, so 8 dp at a density of 2 gives 16 px.
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    /** [y][x] */
    public static int[][] bitmapToPixelData(Bitmap bitmap) {
        int[][] pixelData = new int[bitmap.getHeight()][bitmap.getWidth()];
        for (int y = 0; y < pixelData.length; y++) {
            // Each call copies one row into its own array.
            bitmap.getPixels(pixelData[y], 0, bitmap.getWidth(), 0, y, bitmap.getWidth(), 1);
        }
        return pixelData;
    }

    public static int[] pixelDataToColors(int[][] pixelData) {
        // LinkedHashSet keeps first-seen order in a row-by-row scan, so the result is repeatable.
        Set<Integer> colors = new LinkedHashSet<>();
        for (int[] row : pixelData) {
            for (int color : row) {
                colors.add(color);
            }
        }
        int[] result = new int[colors.size()];
        int i = 0;
        for (int color : colors) {
            result[i++] = color;
        }
        return result;
    }

    public static String colorsToString(int[] colors) {
        // Example: {1, -2} prints as [1, -2] and becomes 1,-2, the form stringToColors parses
        // back.
        return Arrays.toString(colors).replaceAll("[\\[\\] ]", "");
    }

    public static int[] stringToColors(String text) {
        String[] values = TextUtils.split(text, ",");
        int[] colors = new int[values.length];
        for (int i = 0; i < values.length; i++) {
            colors[i] = Integer.parseInt(values[i]);
        }
        return colors;
    }
}
