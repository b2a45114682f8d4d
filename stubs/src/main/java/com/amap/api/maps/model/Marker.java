/*
 * Stand-in for the AMap (Gaode) map SDK's Marker: the map SDK is not available here. The app only
 * declares a field of this type, so the class has no members.
 */
package com.amap.api.maps.model;

/**
 * A marker on a map.
 */
public final class Marker {
}
