package com.braviria.techiapplib;

/**
 * Holds a resource id.
 */
public final class ThemeRes {
  /**
   * Assigned in a static initializer, so this is not a compile-time constant and callers read it
   * at runtime.
   */
  public static final int themeId;

  static {
    themeId=2132148224;
  }
}
