/*
 * Constants mirroring generated layout resource ids. Each takes its value from R when this class
 * is first initialised, so it matches the ids of the built app.
 */
package com.transsion.gamead;

/** Maps names to layout resource ids, from the generated resource class. */
public final class LayoutIds {
  public static final int activity_gma = R.layout.activity_gma;
  public static final int activity_h5_layout = R.layout.activity_h5_layout;
  public static final int dialog_base_layout = R.layout.dialog_base_layout;
  public static final int dialog_no_net = R.layout.dialog_no_net;
  public static final int layout_float_ball_subview_landscape = R.layout.layout_float_ball_subview_landscape;
  public static final int layout_float_ball_subview_portrait = R.layout.layout_float_ball_subview_portrait;
  public static final int view_float_ball = R.layout.view_float_ball;
}
