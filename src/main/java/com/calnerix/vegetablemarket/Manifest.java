/*
 * Exposes the app's custom JPush message permission name as a string constant.
 */
package com.calnerix.vegetablemarket;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.calnerix.vegetablemarket.permission.JPUSH_MESSAGE";
  }
}
