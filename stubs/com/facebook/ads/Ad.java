// Stand-in for the ad SDK: an ad, as its listeners receive it. No ad service is reached.
package com.facebook.ads;

/**
 * Declares no methods here; the SDK's Ad declares destroy among others.
 */
public interface Ad {
}
