/*
 * Declares one int constant, _all, with value 0.
 */
package com.dalvivel.test;

public class BR {
  public static final int _all = 0;
}
