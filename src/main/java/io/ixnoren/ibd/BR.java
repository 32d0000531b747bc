/*
 * Holds a single integer constant, _all, fixed at zero.
 */
package io.ixnoren.ibd;

public class BR {
  public static final int _all = 0;
}
