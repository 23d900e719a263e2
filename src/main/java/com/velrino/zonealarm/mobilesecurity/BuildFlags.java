/*
 * Compile-time switches that turn optional features on or off. Each flag is a public static final
 * boolean; only featureAlpha and featureKappa are true. Other classes read these values, and
 * ZaApplication reads featureLambda.
 */
package com.velrino.zonealarm.mobilesecurity;

public final class BuildFlags {
    /**
     * Because each value comes from parseBoolean rather than a literal, it is not a constant
     * expression and is read at run time.
     */
    public static final boolean featureAlpha = Boolean.parseBoolean("true");
    public static final boolean featureBeta = Boolean.parseBoolean("false");
    public static final boolean featureGamma = Boolean.parseBoolean("false");
    public static final boolean showWebCircle = Boolean.parseBoolean("false");
    public static final boolean featureEpsilon = Boolean.parseBoolean("false");
    public static final boolean featureZeta = Boolean.parseBoolean("false");
    public static final boolean featureEta = Boolean.parseBoolean("false");
    public static final boolean featureTheta = Boolean.parseBoolean("false");
    public static final boolean featureIota = Boolean.parseBoolean("false");
    public static final boolean featureKappa = Boolean.parseBoolean("true");
    public static final boolean featureLambda = Boolean.parseBoolean("false");

}
