/*
 * Holds the JPush message permission name as a string constant for code that checks or declares
 * it.
 */
package com.example.tiaobapplication;

/**
 * 定义JPush权限声明
 */
public final class Manifest {
  public static final class permission {
    /**
     * 权限名称
     */
    public static final java.lang.String JPUSH_MESSAGE = "com.qpwxqp.android.permission.JPUSH_MESSAGE";
  }
}
