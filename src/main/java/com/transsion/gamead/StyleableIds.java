/*
 * Mirrors one styleable: the attribute array itself and the two indexes into a TypedArray obtained
 * with it.
 */
package com.transsion.gamead;

/** Maps names to styleable attribute arrays and indexes, from the generated resource class. */
public final class StyleableIds {
  public static final int[] DrawerBarView = R.styleable.DrawerBarView;
  public static final int DrawerBarView_color = R.styleable.DrawerBarView_color;
  public static final int DrawerBarView_orientation = R.styleable.DrawerBarView_orientation;
}
