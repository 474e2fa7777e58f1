/*
 * Mutable pair of long totals: overall and free, read directly.
 */
package com.galdedex.essentials.entity.booster;

public class SDCardInfo {
    public long total;
    public long free;
}
