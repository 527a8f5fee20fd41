/*
 * Holds the full names of two custom app permissions as string constants for code.
 */
package com.bribetor.dangjian;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.bribetor.dangjian.permission.JPUSH_MESSAGE";
    public static final String MIPUSH_RECEIVE="com.bribetor.dangjian.permission.MIPUSH_RECEIVE";
  }
}
