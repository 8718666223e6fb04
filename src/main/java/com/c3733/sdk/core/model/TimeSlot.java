/*
 * Mutable holder for one server opening, filled in field by field.
 */
package com.c3733.sdk.core.model;

/**
 * A server opening: time in seconds and the server's name.
 */
public final class TimeSlot {
    public int time;
    public String name;
}
