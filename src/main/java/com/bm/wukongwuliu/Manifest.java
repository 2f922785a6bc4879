/*
 * Holds the permission name the app declares for JPush messages.
 */
package com.bm.wukongwuliu;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.bm.wukongwuliu.permission.JPUSH_MESSAGE";
  }
}
