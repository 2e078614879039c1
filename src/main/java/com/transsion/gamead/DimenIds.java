/*
 * Exposes generated dimension resource ids as constants under names of their own, read from R when
 * this class is initialised.
 */
package com.transsion.gamead;

/** Maps names to dimension resource ids, from the generated resource class. */
public final class DimenIds {
  public static final int dp4 = R.dimen.dp4;
  public static final int dp20 = R.dimen.dp20;
  public static final int dp44 = R.dimen.dp44;
  public static final int dp50 = R.dimen.dp50;
  public static final int dp60 = R.dimen.dp60;
  public static final int dp120 = R.dimen.dp120;
  public static final int dp200 = R.dimen.dp200;
}
