/*
 * Mirrors one generated style id, read from R when this class is initialised.
 */
package com.transsion.gamead;

/** Maps names to style resource ids, from the generated resource class. */
public final class StyleIds {
  public static final int Theme_AppCompat_Light_Dialog_Alert_Pay = R.style.Theme_AppCompat_Light_Dialog_Alert_Pay;
}
