/*
 * Plain pair of strings, filled by GameConfig.load from each vip entry.
 */
package com.c3733.sdk.core.model;

/**
 * One VIP price row: level and the recharge it takes.
 */
public final class RowData {
    public String title;
    public String value;
}
