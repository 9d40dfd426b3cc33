/*
 * Hosts the game on an OpenGL ES 2.0 surface whose renderer drives the singleton engine, and
 * passes messages both ways between the engine and Android. Touches, back presses and outgoing
 * messages are wrapped in Runnables and queued onto the GL thread with queueEvent, so the engine
 * gets them on its render thread. Incoming engine messages arrive through receiveMessage, which
 * switches to the UI thread before processMessage hands them to the interstitial manager or the
 * social helper. The static helpers all go through the activity reference set in onCreate, so they
 * need onCreate to have run. Resuming the GL view after a pause waits until window focus returns.
 */
package com.zenletro.sbcengine;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.zenletro.deadlyabyss2l.R;
import com.zenletro.sbcads.SBCInterstitialManager;
import com.zenletro.social.SocialHelper;

public class SBCGameActivity extends Activity
{
	//Engine sending message id's
	public static final int MESSAGE_IN_PUASE = 1;
	public static final int MESSAGE_IN_START_ADS = 2;
	public static final int MESSAGE_IN_STOP_ADS = 3;
	/**
	 * Only the ids from 135 to 140 have a case in processMessage; ids 1 to 3 fall to its default
	 * branch and are only logged.
	 */
	public static final int MESSAGE_IN_CACHE_INTERSTITIAL = 135;
	public static final int MESSAGE_IN_SHOW_INTERSTITIAL = 136;
	public static final int MESSAGE_IN_CACHE_MOREAPPS = 137;
	public static final int MESSAGE_IN_SHOW_MOREAPPS = 138;
	public static final int MESSAGE_IN_PURCHASE_PURCHASE = 139;
	public static final int MESSAGE_IN_SHARE = 140;
	
	//Message id's sent to the engine
	public static final int MESSAGE_OUT_BACK_PRESSED = 1;
	public static final int MESSAGE_OUT_PAUSE = 2;
	public static final int MESSAGE_OUT_INTERSTITIAL_ENDED = 131;
	public static final int MESSAGE_OUT_ACCELERATOR_MOVEMENT = 193;

	
	public static final String TAG = "SBCGameActivity";
	
	/*****************************************************************************
	 * Variables
	 ***************************************************************************** */
	
	//static instance of activity
	public static SBCGameActivity mSBCGameActivity = null;
	
	//SBC Engine instance
	private SBCEngine mSBCEngine;
	
	//supporting variables for onResume from pause operation
	private boolean mToBeResumed = false;
	/**
	 * onPause sets this and window focus changes overwrite it; onResume copies it into
	 * mToBeResumed to decide whether the GL view resumes at once or waits for focus.
	 */
	private boolean mLostFocus = false;
	
	//GL view
	private GLSurfaceView mSBCGLView = null;
	/**
	 * Stays -1 until the renderer reports the first surface size through setGLViewDimension.
	 */
	private static int mGLViewWidth = -1;
	private static int mGLViewHeight = -1;

	//Interstitial Manager Instance
	private SBCInterstitialManager mSBCInterstitialManager =  null;

	//Tilt messages for the engine
	private SBCAccelerator mSBCAccelerator = null;

	
	/*****************************************************************************
	 * Activity life circle callback methods
	 ***************************************************************************** */
	@Override
    protected void onCreate(Bundle savedInstance) 
	{	
        Log.d(TAG, "onCreate");
        super.onCreate(savedInstance);   
        
        //make a static reference for SBC activity
        mSBCGameActivity = this;        
        mSBCEngine = SBCEngine.getInstance();
        mSBCEngine.setContext(getApplicationContext());
        
        // change installation ID
        Installation.clearID();
        Installation.id(this);
              
        //Keep screen forever ON
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
              
        //set the content view layout
        setContentView(R.layout.main);
        
        //get a pointer to GL View
        mSBCGLView = findViewById(R.id.sbcglview);
        // Must come before setRenderer, because GLSurfaceView rejects a client version change once
        // a renderer is set.
        mSBCGLView.setEGLContextClientVersion(2);
        // setRenderer starts the GL thread, and SBCRenderer starts the engine when the surface is
        // created.
        mSBCGLView.setRenderer(new SBCRenderer());
                
        Log.d("SBCEngine", "Activity with GLSurface created...");
        
        //Interstitial manager instance
        mSBCInterstitialManager = new SBCInterstitialManager(this);
        
        // Started in onResume and stopped in onPause, so it runs only while the activity is
        // resumed.
        mSBCAccelerator = new SBCAccelerator();
	}

	@Override
	protected void onStart()
	{
		Log.d(TAG, "onStart");
		super.onStart();
		mSBCInterstitialManager.onStart();
	}
	
	@Override
	protected void onStop()
	{
		Log.d(TAG, "onStop");
		super.onStop();
		mSBCInterstitialManager.onStop();

	}
	
	@Override
	protected void onPause()
	{
		Log.d(TAG, "onPause");
		super.onPause();
		// Marking focus as lost here makes the next onResume defer the GL view resume to
		// onWindowFocusChanged.
		mLostFocus = true;
		mSBCGLView.onPause();
		mSBCAccelerator.stop();
	}
	
	@Override
	protected void onResume()
	{
		Log.d(TAG, "onResume");
		super.onResume();
		
		Tools.logThreadSignature();			
		// After a pause, mLostFocus is true, so mToBeResumed becomes true and the view stays
		// paused until focus returns. On first launch both flags are false and the view resumes
		// right here.
		mToBeResumed = mLostFocus;
		
		if (!mLostFocus)
		{
			mSBCGLView.onResume();
		}		
		mSBCAccelerator.start();
	}
	
	@Override
	public void onDestroy()
	{
		Log.d(TAG, "onDestroy");
		super.onDestroy();
		mSBCInterstitialManager.onDestroy();

	}
	
	@Override
	public void finish()
	{
		Log.d(TAG, "Finish()");
		Tools.logThreadSignature();			
		// The stop is queued, not called, so it runs on the GL thread after any touch or message
		// events already queued.
		mSBCGLView.queueEvent(new Runnable() 
		{
			public void run() 
			{
		    	mSBCEngine.stop(true);
		    }
		});
		super.finish();
	}		
		
	@Override
	public void onWindowFocusChanged(boolean aHasFocus) 
	{
		super.onWindowFocusChanged(aHasFocus);
		// Trace: pause, resume, then focus true gives mLostFocus false and mToBeResumed true, so
		// the view resumes once and the flag is cleared.
		mLostFocus = !aHasFocus;
        if (mToBeResumed && aHasFocus) 
        {
        	mToBeResumed = false;
        	mSBCGLView.onResume();
        }
    }
	
	/*****************************************************************************
	 * Special listeners and special incoming events management.
	 ***************************************************************************** */

	public void onBackPressed()
	{
		Log.d(TAG, "onBackPressed");
	
		// A false return means the manager did not consume the press, so the default Activity
		// handling runs.
		if (!mSBCInterstitialManager.onBackPressed())
		{
			super.onBackPressed();
		}
	}
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
        // The first key-down of a back press closes an ad on screen, or else is turned into a
        // back-pressed message; repeats while held get the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) 
        {
        	if (!mSBCInterstitialManager.onBackPressed())
        		sendMessage(SBCGameActivity.MESSAGE_OUT_BACK_PRESSED, 0, 0);
        }
		else
		{
			return super.onKeyDown(keyCode, event);
		}
        return true;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent aEvent)
	{
		// A move carries every pointer; any other action concerns only the pointer at its index.
		final int action = aEvent.getActionMasked();
		boolean move = (action == MotionEvent.ACTION_MOVE);
		// Example: ACTION_POINTER_DOWN at action index 1 of 3 pointers gives last = 1 and one pass
		// for i = 1. ACTION_MOVE with 3 pointers gives passes for i = 0, 1 and 2.
		int last = move ? aEvent.getPointerCount() - 1 : aEvent.getActionIndex();
		for (int i = move ? 0 : last; i <= last; i++)
		{
			// Values are read now because the MotionEvent must not be used after onTouchEvent
			// returns. Coordinates are cut to whole pixels, and the masked action is passed
			// without its pointer index.
			final int pointerID = aEvent.getPointerId(i);
			final int x = (int) aEvent.getX(i);
			final int y = (int) aEvent.getY(i);
			mSBCGLView.queueEvent(new Runnable() 
			{
				public void run() 
				{
					mSBCEngine.onTouch(pointerID, x, y, action);
				}
			});
		}
		return true;
	}
	
	/*****************************************************************************
	 * Customs communication between engine and application
	 ***************************************************************************** */
	public void sendMessage(final int aMessage, final int aParameter1, final int aParameter2)
	{
		// Safe to call from any thread; the engine gets the message later, on the GL thread, in
		// queue order.
		mSBCGLView.queueEvent(new Runnable() 
		{
			public void run() 
			{
				mSBCEngine.sendMessage(aMessage, aParameter1, aParameter2);
			}
		});
	}
	
	/*
	 * This method can receive a message as CPP thread so we need to switch to UI thread
	 */
	public static void receiveMessage(final int aMessage, final int aParameter1, final int aParameter2)
	{
		// The message may come from the engine's thread, so it is posted to the UI thread, where
		// the ad and share calls run.
		final SBCGameActivity gameActivity = SBCGameActivity.getSBCGameActivity();
		gameActivity.runOnUiThread(new Runnable()
		{
			public void run() 
			{
				gameActivity.processMessage(aMessage, aParameter1, aParameter2);
			}
		});

	}
	
	public void processMessage(int aMessage, int aParameter1, int aParameter2)
	{		
	    switch (aMessage)
	    {
			case SBCGameActivity.MESSAGE_IN_CACHE_INTERSTITIAL:
			{
				mSBCInterstitialManager.cacheInterstitial(aParameter1);
				break;
			}
			case SBCGameActivity.MESSAGE_IN_SHOW_INTERSTITIAL:
			{
				mSBCInterstitialManager.showInterstitial();
				break;
			}
			case SBCGameActivity.MESSAGE_IN_CACHE_MOREAPPS:
			{
				mSBCInterstitialManager.cacheMoreApps(aParameter1);
				break;
			}
			case SBCGameActivity.MESSAGE_IN_SHOW_MOREAPPS:
			{
				mSBCInterstitialManager.showMoreApps(aParameter1);
				break;
			}
			case SBCGameActivity.MESSAGE_IN_PURCHASE_PURCHASE:
			{
				mSBCInterstitialManager.cacheInterstitial(aParameter1);
				break;
			}
			case SBCGameActivity.MESSAGE_IN_SHARE:
			{
				SocialHelper.share(aParameter1);
				break;
			}
			default: 
			{
				// Ids with no case, such as 1 to 3, end here and are only logged.
				Log.d("SBCEngine", "Unknown message " + aMessage + " with param1:" + aParameter1 + " param2:" + aParameter2 + " ...");
				break;
			}
	    }		
	}
		

	/*****************************************************************************
	 * StaticS
	 ***************************************************************************** */
	public static SBCGameActivity getSBCGameActivity()
	{
		// Returns the most recently created activity; onDestroy does not reset it.
		return mSBCGameActivity;
	}
	
	public static void setGLViewDimension(int aGLViewWidth, int aGLViewHeight)
	{
		// The renderer calls this on the GL thread every time the surface size changes.
		mGLViewWidth = aGLViewWidth;
		mGLViewHeight = aGLViewHeight;
	}
	
	public static int getGLViewWidth()
	{
		return mGLViewWidth;
	}
	
	public static int getGLViewHeight()
	{
		return mGLViewHeight;
	}
	
	/**
	 * Must run on the GL thread, because Tools issues GLES20 calls. Afterwards getTextureWidth and
	 * getTextureHeight give the padded power-of-two size of this load, for example 100x60 becomes
	 * 128x64, or -1 if the load failed.
	 */
	public static int loadTexture(String fname, int id)
	{
		return Tools.loadTexture(fname, id);
	}
	
	public static int getTextureWidth()
	{
		return Tools.getTextureWidth();
	}
	
	public static int getTextureHeight()
	{
		return Tools.getTextureHeight();
	}
	
	/**
	 * Gives the upper-case language code, for example "EN". Chinese maps to C1 when the country is
	 * CN and to C2 otherwise.
	 */
	public static String getLanguage() 
	{
		return Tools.getLanguage();
	}
	
	public static String getInternalDataStoragePath() 
	{
		return Tools.getInternalDataStoragePath();
	}
	
	/**
	 * Gives the same files directory as getInternalDataStoragePath, with a trailing separator.
	 */
	public static String getExternalDataStoregePath() 
	{
		return Tools.getExternalDataStoregePath();
	}
	

	/*****************************************************************************
	 * Custom helper methods
	 ***************************************************************************** */
    
    //Check if app with product_id is installed
    public static boolean isAppInstalled(String aAppName) 
    {
        PackageManager packageManager = getSBCGameActivity().getPackageManager();
        boolean installed = false; 
        
        try 
        {
            // The package name is the argument. The call throws NameNotFoundException when no such
            // package is installed, which leaves installed false.
            packageManager.getPackageInfo(aAppName, PackageManager.GET_ACTIVITIES);
            installed = true;
        } 
        catch (PackageManager.NameNotFoundException e) 
        {
        	//already false
        }
        return installed; 
    }	
	
    public static void redirectToMarket(final String aPackageName)
    {
		Tools.logThreadSignatureCustom("Redirect out...");			
		final SBCGameActivity gameActivity = SBCGameActivity.getSBCGameActivity();
		gameActivity.runOnUiThread(new Runnable()
		{
			public void run() 
			{
				Tools.logThreadSignatureCustom("Redirect in...");			
				// Opens the store page through the market scheme. The intent starts only if some
				// installed app can handle it, so the call does nothing when none can.
				Uri uri = Uri.parse("market://details?id=" + aPackageName);   
				Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
				
				Log.d(TAG, "Redirecting to " + uri.toString());
				
				if (marketIntent.resolveActivity(gameActivity.getPackageManager()) != null) 
				{   
					gameActivity.startActivity(marketIntent);
				}	
	    	}
	    });
    }
	

	/*****************************************************************************
	 * Finishes the activity on the UI thread
	 ***************************************************************************** */
    public static int finishApp()
    {
    	SBCGameActivity gameActivity = SBCGameActivity.getSBCGameActivity();
    	// Posts finish to the UI thread; finish in turn queues the engine stop on the GL thread.
    	gameActivity.runOnUiThread(new Runnable() 
    	{
    		public void run() 
    		{
    			SBCGameActivity.getSBCGameActivity().finish();	
			}

		});
    	
    	// Returns -1 at once, before the posted finish has run.
    	return -1;
    }
	
}
