/*
 * Callbacks an ad system uses to report load success, dismissal and failure.
 */
package com.zenletro.sbcads;

public interface SBCInterstitialListener 
{
	public void onSucess(SBCInterstitialSystem aAdSystem);
	public void onDissmis(SBCInterstitialSystem aSBCInterstitialSystem);
	public void onFail(SBCInterstitialSystem aAdapter);
}
