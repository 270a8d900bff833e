/*
 * Cuts a bitmap down to at most sixteen colours. It seeds the centres, then runs ten rounds that
 * assign every pixel to its nearest centre and move each centre to the mean of its members.
 * Finally it repaints each pixel with its centre's colour.
 */
package net.garvalor.dotpict.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

public class Kmeans {

    private static final int K = 16;
    private static final int ITERATIONS = 10;

    /** k-means over RGB; the first centres are spread over the distinct colours, so it is repeatable. */
    public static Bitmap reduceColors(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int[] pixels = new int[width * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, bitmap.getHeight());
        int[] distinct = Utils.pixelDataToColors(new int[][]{pixels});
        // With 5 distinct colours, k is 5 and each centre starts on one of them.
        int k = Math.min(K, distinct.length);
        float[][] centers = new float[k][];
        for (int i = 0; i < k; i++) {
            // The seeds are evenly spaced: 100 distinct colours with k of 16 take indexes 0, 6, 12
            // and so on.
            centers[i] = rgb(distinct[i * distinct.length / k]);
        }
        int[] clusters = new int[pixels.length];
        for (int iteration = 0; iteration < ITERATIONS; iteration++) {
            // Each cluster keeps channel sums in slots 0 to 2 and its member count in slot 3.
            float[][] sums = new float[k][4];
            for (int p = 0; p < pixels.length; p++) {
                float[] rgb = rgb(pixels[p]);
                float best = Float.MAX_VALUE;
                for (int i = 0; i < k; i++) {
                    float distance = 0;
                    for (int c = 0; c < 3; c++) {
                        distance += (rgb[c] - centers[i][c]) * (rgb[c] - centers[i][c]);
                    }
                    // The strict less-than keeps the lower centre index on ties.
                    if (distance < best) {
                        best = distance;
                        clusters[p] = i;
                    }
                }
                for (int c = 0; c < 4; c++) {
                    sums[clusters[p]][c] += c < 3 ? rgb[c] : 1;
                }
            }
            for (int i = 0; i < k; i++) {
                // A centre with no members keeps its old position, which avoids dividing by zero.
                for (int c = 0; c < 3 && sums[i][3] > 0; c++) {
                    centers[i][c] = sums[i][c] / sums[i][3];
                }
            }
        }
        for (int p = 0; p < pixels.length; p++) {
            float[] center = centers[clusters[p]];
            // The output is opaque, because the source alpha is not carried over.
            pixels[p] = Color.rgb(Math.round(center[0]), Math.round(center[1]), Math.round(center[2]));
        }
        return Bitmap.createBitmap(pixels, width, bitmap.getHeight(), Bitmap.Config.ARGB_8888);
    }

    private static float[] rgb(int color) {
        return new float[]{Color.red(color), Color.green(color), Color.blue(color)};
    }
}
