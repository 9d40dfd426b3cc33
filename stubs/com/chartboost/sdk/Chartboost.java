// Stand-in for the Chartboost SDK, which no registry here serves. It answers as the SDK does,
// later on the main looper, after asking its delegate's should-answers: a cache reports cached, or
// a failure when the device is offline; a show of a cached impression over a started activity
// reports shown, then closed and dismissed, unless back closes it first. More apps works the same.
package com.chartboost.sdk;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.chartboost.sdk.Model.CBError.CBImpressionError;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Consumer;

public class Chartboost {

	public interface CBAgeGateConfirmation {
	}

	/** The stand-in always shows over the started activity, so this setting changes nothing. */
	public static class CBPreferences {

		public void setImpressionsUseActivities(boolean aUseActivities) {
		}
	}

	private static Chartboost sSharedChartboost;

	private final Handler mMainHandler = new Handler(Looper.getMainLooper());
	private final CBPreferences mPreferences = new CBPreferences();
	private final Set<String> mCachedLocations = new HashSet<>();
	private boolean mMoreAppsCached;
	private Context mContext;
	private ChartboostDelegate mDelegate;
	private Activity mHostActivity;
	private int mSessions;
	/** Closes the impression on screen; null when none is. */
	private Runnable mOnScreen;

	public static synchronized Chartboost sharedChartboost() {
		if (sSharedChartboost == null)
			sSharedChartboost = new Chartboost();
		return sSharedChartboost;
	}

	/**
	 * The app id and signature are ignored here. The real SDK uses them to identify the app.
	 */
	public void onCreate(Activity aActivity, String aAppId, String aAppSignature, ChartboostDelegate aDelegate) {
		mContext = aActivity.getApplicationContext();
		mDelegate = aDelegate;
	}

	public CBPreferences getPreferences() {
		return mPreferences;
	}

	public void onStart(Activity aActivity) {
		mHostActivity = aActivity;
		mSessions++;
	}

	public void onStop(Activity aActivity) {
		if (mHostActivity == aActivity)
			mHostActivity = null;
	}

	public void onDestroy(Activity aActivity) {
		onStop(aActivity);
		mOnScreen = null;
	}

	/** True when an impression was on screen: back closes it. */
	public boolean onBackPressed() {
		final Runnable closing = mOnScreen;
		if (closing == null)
			return false;
		mMainHandler.post(() -> close(closing));
		return true;
	}

	public void cacheInterstitial(final String aLocation) {
		final ChartboostDelegate delegate = mDelegate;
		if ((mSessions <= 1 && !delegate.shouldRequestInterstitialsInFirstSession())
				|| !delegate.shouldRequestInterstitial(aLocation))
			return;
		load(() -> {
			mCachedLocations.add(aLocation);
			delegate.didCacheInterstitial(aLocation);
		}, error -> delegate.didFailToLoadInterstitial(aLocation, error));
	}

	public void showInterstitial(final String aLocation) {
		final ChartboostDelegate delegate = mDelegate;
		if (delegate.shouldDisplayInterstitial(aLocation))
			show(mCachedLocations.remove(aLocation), error -> delegate.didFailToLoadInterstitial(aLocation, error),
				() -> delegate.didShowInterstitial(aLocation), () -> {
					delegate.didCloseInterstitial(aLocation);
					delegate.didDismissInterstitial(aLocation);
				});
	}

	public void cacheMoreApps() {
		final ChartboostDelegate delegate = mDelegate;
		if (delegate.shouldRequestMoreApps())
			load(() -> {
				mMoreAppsCached = true;
				delegate.didCacheMoreApps();
			}, delegate::didFailToLoadMoreApps);
	}

	public void showMoreApps() {
		final ChartboostDelegate delegate = mDelegate;
		if (delegate.shouldDisplayMoreApps()) {
			boolean cached = mMoreAppsCached;
			mMoreAppsCached = false;
			show(cached, delegate::didFailToLoadMoreApps, delegate::didShowMoreApps, () -> {
				delegate.didCloseMoreApps();
				delegate.didDismissMoreApps();
			});
		}
	}

	public void clearCache() {
		mCachedLocations.clear();
		mMoreAppsCached = false;
	}

	private void load(final Runnable aLoaded, final Consumer<CBImpressionError> aFailed) {
		mMainHandler.post(() -> {
			ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo network = cm.getActiveNetworkInfo();
			if (network != null && network.isConnected())
				aLoaded.run();
			else
				aFailed.accept(CBImpressionError.INTERNET_UNAVAILABLE);
		});
	}

	private void show(boolean aCached, final Consumer<CBImpressionError> aFailed, final Runnable aShown,
			final Runnable aClosed) {
		final CBImpressionError error = mHostActivity == null ? CBImpressionError.NO_HOST_ACTIVITY
				: aCached ? null : CBImpressionError.NO_AD_FOUND;
		if (error != null) {
			mMainHandler.post(() -> aFailed.accept(error));
			return;
		}
		mMainHandler.post(() -> {
			mOnScreen = aClosed;
			aShown.run();
		});
		mMainHandler.post(() -> close(aClosed));
	}

	private void close(Runnable aClosed) {
		if (mOnScreen == aClosed) {
			mOnScreen = null;
			aClosed.run();
		}
	}
}
