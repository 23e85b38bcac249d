/*
 * Holds only one size.
 */
package com.facebook.ads;

/** Stand-in for the Facebook Audience Network SDK, which is not rebuilt: no ad network is reached. */
public enum AdSize {
    BANNER_HEIGHT_50
}
