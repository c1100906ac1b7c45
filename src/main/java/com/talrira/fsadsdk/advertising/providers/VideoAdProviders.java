/*
 * Holds two video source keys; unlike the video keys in AdProviders, neither ends in "Vid".
 */
package com.talrira.fsadsdk.advertising.providers;

public class VideoAdProviders {
    public static final String IMPACT = "impact";
    public static final String SUPERSONIC = "supersonic";
}
