/*
 * Static helpers over one shared Random.
 */
package com.pelvovan;

import java.util.Random;

public final class RandomUtil {

    public static int nextInt(int range) {
        return random.nextInt(range);
    }

    public static int nextIntInRange(int min, int max) {
        // min is inclusive and max exclusive, so (3, 7) returns 3 to 6.
        return random.nextInt(max - min) + min;
    }

    public static float nextFloatInRange(float min, float max) {
        // Draws in [0, max) and redraws any value below min, so (2, 8) yields values in [2, 8).
        float number = random.nextFloat() * max;
        while (number < min) {
            number = random.nextFloat() * max;
        }
        return number;
    }

    private static Random random = new Random();
}
