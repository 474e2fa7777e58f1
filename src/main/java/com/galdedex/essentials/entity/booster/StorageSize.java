/*
 * Mutable holder that pairs a float value with a suffix string.
 */
package com.galdedex.essentials.entity.booster;

public class StorageSize {
    public String suffix;
    public float value;
}
