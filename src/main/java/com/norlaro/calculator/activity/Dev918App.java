/*
 * Application subclass that passes itself to b.a at startup, and prints and ignores a
 * NullPointerException thrown by that call.
 */
package com.norlaro.calculator.activity;

import android.app.Application;

import com.android.client.b;

public class Dev918App extends Application{
	

	@Override
	public void onCreate() {
		super.onCreate();
		try{
			b.a(this);
		}catch(NullPointerException e){
			e.printStackTrace();
		}
	}

}
