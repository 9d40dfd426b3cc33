/*
 * Game entry activity; construction and creation are left entirely to SBCGameActivity, with
 * nothing added here.
 */
package com.zenletro.deadlyabyss2l;

import android.os.Bundle;

import com.zenletro.sbcengine.SBCGameActivity;

public class DeadlyAbyss2 extends SBCGameActivity {

    public DeadlyAbyss2()
    {
    	super();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
}
