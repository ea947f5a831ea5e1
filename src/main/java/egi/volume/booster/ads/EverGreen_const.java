package egi.volume.booster.ads;

/**
 * Ad switch and ad unit ids. The ids are placeholders: the ad SDKs here are stand-ins.
 */
public class EverGreen_const {
    public static boolean isActive_adMob = true;

    public static final String FB_NATIVE_PUB_ID_2 = "FB_NATIVE_PLACEMENT";
    public static final String FB_INTRESTITIAL_AD_PUB_ID_2 = "FB_INTERSTITIAL_PLACEMENT";
    public static final String FB_BANNER_AD_PUB_ID = "FB_BANNER_PLACEMENT";
    public static final String AD_MOB_INTRESTITIAL_AD_PUB_ID_2 = "ADMOB_INTERSTITIAL_UNIT";
    public static final String AD_MOB_BANNER_AD_PUB_ID = "ADMOB_BANNER_UNIT";
}
