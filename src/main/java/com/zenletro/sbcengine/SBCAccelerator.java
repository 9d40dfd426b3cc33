package com.zenletro.sbcengine;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

public class SBCAccelerator implements SensorEventListener {
	/**
	 * A rate of 0 makes the smoothing below use each new sample on its own, with no history.
	 */
	private static final float FILTER_RATE = 0.00f;
	private static final float ACCELERATION_BOTTOM_CUTOFF = 1.0f;
	private static final float ACCELERATION_MAX = 4.0f;
	
	/**
	 * Both axes must fall below this value, after limiting, before a new tilt can be reported.
	 */
	private static final float RESET_TRESHOLD = 0.5f;
	private static final float MOVEMENT_LIMIT = 1.7f;
	/**
	 * The up and down thresholds differ, so a tilt toward the user needs more force than one away.
	 */
	private static final float MOVEMENT_LIMIT_UP = 1.36f;
	private static final float MOVEMENT_LIMIT_DOWN = 2.38f;
	
	public static final int ACCEL_LEFT  = 0x00000001;
	public static final int ACCEL_RIGHT = 0x00000002;
	public static final int ACCEL_UP    = 0x00000004;
	public static final int ACCEL_DOWN  = 0x00000008;
	
	//member fields
	private SensorManager mSensorManager = null;
	
	int mDisplayRotation = 0;
	boolean mUsed = false;
	
	float mValueX;
	float mValueY;
	float mValueZ;
	
	float mLastX;
	float mLastY;
		
	/**
	 * Set to false by clear(), so after resuming no gesture is reported until doReset succeeds.
	 */
	boolean mReseted = true;
	
	public SBCAccelerator(){
		mUsed = false;
	}

	void start() {
		Log.d("Accelerator", "start");
		
		if(null == mSensorManager){
			SBCGameActivity gameActivity = SBCGameActivity.getSBCGameActivity();
			
			//query screen rotation
			WindowManager windowManager = (WindowManager) gameActivity.getSystemService(Context.WINDOW_SERVICE);
			Display display = windowManager.getDefaultDisplay(); 
			mDisplayRotation = display.getRotation();
			
			//init sensor
			mSensorManager = (SensorManager)gameActivity.getSystemService(Context.SENSOR_SERVICE);
		}
		
		// registerListener returns false when no accelerometer is found, so mUsed also records
		// whether a sensor exists.
		mUsed = registerListener();	
	}
	
	void stop() {
		Log.d("Accelerator", "start");
		
		//unregister listener (if any)
		if (mUsed) {
			unregisterListener();
			mUsed = false;
		}
	}
	
	boolean registerListener() {
		
		// Clears the smoothing state and the last direction, so values from before the pause are
		// not used.
		clear(); //remove cached vaules - used after resuming
		
		return mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
	}
	
	void unregisterListener() {
		mSensorManager.unregisterListener(this);
	}
	
	void onResume() {
		Log.d("Accelerator", "resume");

		// recall current mode
		if (mUsed) {
			mUsed = registerListener();
		}
	}
	
	void onPause() {
		Log.d("Accelerator", "pause");
		
		// turn off if current mode was used
		if (mUsed) {
			unregisterListener();
		}
	}
	
	private void clear() {
		mValueX = 0;
		mValueY = 0;
		mValueZ = 0;
		
		mLastX = 0;
		mLastY = 0;
		
		mReseted = false;
	}
	
	boolean doReset(float aX, float aY){
		// The device counts as reset when it is near rest, or when both axis signs differ from the
		// last reported move. Math.signum(0) is 0, so a zero last value matches a zero reading.
		return ((Math.abs(aX) < RESET_TRESHOLD) && (Math.abs(aY) < RESET_TRESHOLD)) ||
			   ((Math.signum(mLastX) - Math.signum(aX) != 0.0f) &&
			    (Math.signum(mLastY) - Math.signum(aY) != 0.0f));
	}
	
	@Override
	public void onSensorChanged(SensorEvent event) {
		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER)
		{
			float accelX = event.values[0];	//in portrait mode: (-left/+right)
			float accelY = event.values[1];	//in portrait mode: (-down/+up)
			// Gravity is taken off Z on the assumption that the device lies flat or is held screen
			// up.
			float accelZ = event.values[2] - SensorManager.GRAVITY_EARTH;
			float updateFactor = 1.0f - FILTER_RATE;

			mValueX = mValueX * FILTER_RATE + accelX * updateFactor;
			mValueY = mValueY * FILTER_RATE + accelY * updateFactor;
			mValueZ = mValueZ * FILTER_RATE + accelZ * updateFactor;

			accelX = mValueX;
			accelY = mValueY;
			accelZ = mValueZ;

			float accelSquare = accelX * accelX + accelY * accelY + accelZ * accelZ;
			float accel = (float) Math.sqrt(accelSquare);

			// The vector length is capped at 4 and set to 0 below 1. For example, a reading of
			// length 6 on X gives X=4, and a length of 0.8 gives 0.
			float beta = Math.min(accel, ACCELERATION_MAX);
			if (beta < ACCELERATION_BOTTOM_CUTOFF)
				beta = 0.0f;

			// A zero-length vector makes these NaN; NaN fails every comparison below, so no
			// message is sent.
			accelX = accelX / accel * beta;
			accelY = accelY / accel * beta;
			
			// Reset values
			if(!mReseted && doReset(accelX, accelY)){
				mReseted = true;
			}
			
			// Observe orientation of screen.
			// orientation for landscape is relative to natural orientation -> natural is NOT landscape in most cases
			// but there exist devices where natural is landscape. So we need to rotate x and y axis
			float correctedX = 0.0f;
			float correctedY = 0.0f;
			
			switch (mDisplayRotation){
			    case Surface.ROTATION_0:
			    	correctedX = accelX;
			        correctedY = accelY;
			        break;
			    case Surface.ROTATION_90:
			        correctedX = -accelY;
			        correctedY = accelX;
			        break;
			    case Surface.ROTATION_180:
			        correctedX = -accelX;
			        correctedY = -accelY;
			        break;
			    case Surface.ROTATION_270:
			        correctedX = accelY;
			        correctedY = -accelX;
			        break;
			}

			if(mReseted){
				boolean send = true; 
					// Positive X is reported as LEFT. Only one direction is sent per reading, in
					// the order X then Y.
					if (correctedX > MOVEMENT_LIMIT) 
						SBCGameActivity.getSBCGameActivity().sendMessage(SBCGameActivity.MESSAGE_OUT_ACCELERATOR_MOVEMENT, ACCEL_LEFT, 0);
					else if (correctedX < -MOVEMENT_LIMIT)
						SBCGameActivity.getSBCGameActivity().sendMessage(SBCGameActivity.MESSAGE_OUT_ACCELERATOR_MOVEMENT, ACCEL_RIGHT, 0);				
					else if (correctedY > MOVEMENT_LIMIT_DOWN) 
						SBCGameActivity.getSBCGameActivity().sendMessage(SBCGameActivity.MESSAGE_OUT_ACCELERATOR_MOVEMENT, ACCEL_DOWN, 0);				
					else if (correctedY < -MOVEMENT_LIMIT_UP)
						SBCGameActivity.getSBCGameActivity().sendMessage(SBCGameActivity.MESSAGE_OUT_ACCELERATOR_MOVEMENT, ACCEL_UP, 0);				
					else 
						send = false;
				
				if(send){
					// One gesture per tilt: no more messages until doReset passes again. doReset
					// gets the axes before rotation, so they are kept that way.
					mReseted = false;
					mLastX = accelX;
					mLastY = accelY;
				}
			}
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		
	}
}
