package com.calnerix.vegetablemarket;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
