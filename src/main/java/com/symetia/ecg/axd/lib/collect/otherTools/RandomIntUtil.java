/*
 * Hands out ints from one eagerly created Random, so every caller draws from the same sequence
 * over the whole int range, negatives included.
 */
package com.symetia.ecg.axd.lib.collect.otherTools;

import java.util.Random;

/**
 * 全局共用的随机数源。
 */
public class RandomIntUtil {
    private static final RandomIntUtil INSTANCE = new RandomIntUtil();
    private final Random random = new Random();

    public static RandomIntUtil getInstance() {
        return INSTANCE;
    }

    public int nextInt() {
        return random.nextInt();
    }
}
