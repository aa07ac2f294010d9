/*
 * Holds one literal int constant and five names that all copy R.mipmap.ic_launcher_round, so any
 * of those five yields the same value.
 */
package com.braviria.techiapplib;

public final class SingleResourceIdHolderTwo {

    public static final int id = 2131689474;

    public static final int ic_launcher_round = R.mipmap.ic_launcher_round;
    public static final int icLauncherRound = R.mipmap.ic_launcher_round;
    public static final int placeholderId = R.mipmap.ic_launcher_round;
    public static final int placeholderImage = R.mipmap.ic_launcher_round;
    public static final int defaultImage = R.mipmap.ic_launcher_round;
}
