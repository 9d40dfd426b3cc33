package com.zenletro.sbcads;

/**
 * Failure state of one ad network, used by the manager's two-minute revival rule.
 */
class SBCNetworkStatus {
	
	private boolean mFailed;
	private long mFailedTime; //time at which the system failed (in milli seconds)
	private boolean mIsCurrentSDKCompliant = true; 		//This flag indicates whether a network is compliant
											//with current SDK

	public SBCNetworkStatus() {
		clear();
	}
	
	/**
	 * Resets only the failure fields; the SDK-compliance flag keeps its value.
	 */
	public void clear() {   
		mFailed = false;
		mFailedTime = 0;
	}
	
	public boolean isFailed() {
		return mFailed;
	}
	
	public void setFailed(boolean aFailed) {
		this.mFailed = aFailed;
	}
	public long getFailedTime() {
		return mFailedTime;
	}
	
	public void setFailedTime(long aFailedTime) {
		this.mFailedTime = aFailedTime;
	}
	
	public void setSDKCompliant(boolean aCompliant) {
		mIsCurrentSDKCompliant = aCompliant;
	}
	
	public boolean isSDKCompliant() {
		return mIsCurrentSDKCompliant;
	}
	
}
