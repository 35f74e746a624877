/*
 * Holds the application's C2D_MESSAGE permission name as a string constant.
 */
package com.pelrirex;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.self_help_group_velnorel_one_hen.permission.C2D_MESSAGE";
  }
}
