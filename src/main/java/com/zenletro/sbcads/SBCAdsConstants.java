/*
 * Holds fixed configuration for the ad code: numeric ids for the ad systems, their display names,
 * and the order in which banner and interstitial systems appear. It also holds timing values and
 * the per-network keys and location names the adapters read.
 */
package com.zenletro.sbcads;

public class SBCAdsConstants 
{
	/* ************************************* */
	/* **           AD SYSTEMS            ** */
	/* ************************************* */
	public static final int ADMOB               	= 0;
	/**
	 * These ids double as indexes into systemsNames, so ids and names must stay in the same order.
	 */
	public static final int MADVERTISE          	= 1;
	public static final int LEADBOLT            	= 2;
	public static final int AMAZON					= 3;
	public static final int CHARTBOOST				= 4;
	public static final String[] systemsNames   	=  {"AdMob", "Madvertise", "Leadbolt", "Amazon", "Chartboost"};
	/**
	 * Entries line up by position with probability, so both arrays must keep the same length; here
	 * each has two entries.
	 */
	public static final int[]    bannerSystems  	={MADVERTISE, ADMOB};
	public static final int[]    probability		={50,50};
	/**
	 * Amazon comes first, then Chartboost, then AdMob.
	 */
	public static final int[]	 interstitialSystems={AMAZON, CHARTBOOST, ADMOB};
	
	/**
	 * Each timing value works out to 120000, counted in the units of whatever code reads it.
	 */
	public static final long     NEXT_TRY_TIME		= 1000*60*2;
	public static final long     AMAZON_REFRESH_RATE= 1000*60*2;
	public static final long     REVIVE_TIME		= 1000*60*2;

	/* ************************************* */
	/* **             ADMOB              ** */
	/* ************************************* */
	public static final String   ADMOB_AD_UNIT_ID   = "YOUR_ADMOB_BANNER_AD_UNIT_ID";
	public static final String   ADMOB_INTERSTITIAL_AD_UNIT_ID   = "YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID";
	
	/* ************************************** */
	/* **         CHARTBOOST              ** */
	/* ************************************** */
	public static final String   CHARTBOOST_APP_ID   = "YOUR_CHARTBOOST_APP_ID";
	public static final String   CHARTBOOST_APP_SIGNATURE   = "YOUR_CHARTBOOST_APP_SIGNATURE";
	/**
	 * Location ids 0 to 2 index this array in the Chartboost adapter, so adding a location means
	 * adding an entry here.
	 */
	public static final String[] CHARTBOOST_LOCATIONS  = {"Default", "On game start", "On Game Over"};
	
	/* **************************************  */
	/* **         AMAZON APP SDK           ** */
	/* **************************************  */
	public static final String   AMAZON_APP_KEY   = "YOUR_AMAZON_APP_KEY";	
}
