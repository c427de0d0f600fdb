/*
 * Declares the custom JPush message permission name.
 */
package com.tellefen.samzhao.taobaozang;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.tellefen.samzhao.taobaozang.permission.JPUSH_MESSAGE";
  }
}
