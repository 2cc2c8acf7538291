package com.zenralia.lockout.util;

/**
 * LocateData
 *
 * @param wasLocated    did the locate command return a location, if not then all fields here are invalid and should be
 *                      disregarded.
 * @param distance      the blocks distance
 */
public record LocateData(boolean wasLocated, int distance) { }
