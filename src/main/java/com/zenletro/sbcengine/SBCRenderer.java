/*
 * Drives the engine from the GL thread: starts it when the surface is created, passes each new
 * surface size to the engine and the activity, and ticks it once per drawn frame.
 */
package com.zenletro.sbcengine;

import android.opengl.GLSurfaceView;
import android.util.Log;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class SBCRenderer implements GLSurfaceView.Renderer
{
	private static final String TAG = "SBCRenderer";
	private SBCEngine mSBCEngine = SBCEngine.getInstance();
	
	/******************************************************************************************
	 *Renderer interface method implementations 
	 ****************************************************************************************** */
	@Override
	public void onSurfaceCreated(GL10 aGL, EGLConfig aEglConfig)
	{
		Log.d(TAG, "onSurfaceCreated");
		// GLSurfaceView calls this again after the EGL context is lost, so start may run more than
		// once.
		mSBCEngine.start();
	}


	@Override
	public void onSurfaceChanged(GL10 aGL, int aWidth, int aHeight)
	{
		Log.d(TAG, "onSurfaceChanged");
		SBCGameActivity.setGLViewDimension(aWidth, aHeight);
		mSBCEngine.setScreenSize(aWidth, aHeight);
	}

	@Override
	public void onDrawFrame(GL10 aGL)
	{
		mSBCEngine.tick();
	}


}
