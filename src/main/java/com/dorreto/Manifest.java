/*
 * Holds the custom C2D_MESSAGE permission name as a string constant.
 */
package com.dorreto;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.dorreto.permission.C2D_MESSAGE";
  }
}
