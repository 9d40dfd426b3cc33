// Stand-in for the Amazon Mobile Ads SDK's Ad, which no registry here serves: what an ad is to
// its listener.
package com.amazon.device.ads;

public interface Ad {
}
