/*
 * Holds string keys that identify ad sources, one public static final constant per source, with no
 * methods and no state. Every key after the interstitial and video comment ends in "Int" or "Vid",
 * so one source can carry a separate key for each ad format without clashing with its plain key.
 * Most keys match the constant name in lower case, but a few change the spelling.
 */
package com.talrira.fsadsdk.advertising.providers;

public class AdProviders {
    public static final String AD_MOB = "admob";
    public static final String FACEBOOK = "facebook";
    public static final String TALRIRA = "talrira";
    public static final String MILLENNIAL = "millennial";
    public static final String MO_PUB = "mopub";
    public static final String AMAZON = "amazon";
    /**
     * The two keys for this source differ only in their "_high" and "_low" suffixes, and no key
     * equals the bare source name.
     */
    public static final String JUMP_TAP = "jumptap_high";
    public static final String JUMP_TAP_LOW = "jumptap_low";
    public static final String INNERACTIVE = "inneractive";
    public static final String SAMSUNG = "samsung";
    public static final String SMAATO = "smaato";
    public static final String MADVERTISE = "madvertise";
    public static final String MOB_FOX = "mobfox";
    /**
     * The value adds an underscore that the constant name lacks, and the interstitial key below
     * keeps that spelling.
     */
    public static final String INMOBI = "in_mobi";
    public static final String VUNGLE_VIDEO = "vungleVid";

    // Interstitials and videos
    public static final String FACEBOOK_INTERSTITIAL = "facebookInt";
    public static final String AD_MOB_INTERSTITIAL = "admobInt";
    public static final String MOPUB_INTERSTITIAL = "mopubInt";
    public static final String AMAZON_INTERSTITIAL = "amazonInt";
    public static final String MILLENNIAL_INTERSTITIAL = "millennialInt";
    public static final String CHARTBOOST_INTERSTITIAL = "chartboostInt";
    public static final String CHARTBOOST_VIDEO = "chartboostVid";
    public static final String LEADBOLT_INTERSTITIAL = "leadboltInt";
    public static final String INMOBI_INTERSTITIAL = "in_mobiInt";
    public static final String INNERACTIVE_INTERSTITIAL = "inneractiveInt";
    public static final String SMAATO_INTERSTITIAL = "smaatoInt";
    public static final String ADCOLONY_VIDEO = "adcolonyVid";
    public static final String UNITY_VIDEO = "unityadsVid";
    public static final String NATIVEX_VIDEO = "nativexVid";
    public static final String SUPERSONIC_VIDEO = "supersonicVid";
}
