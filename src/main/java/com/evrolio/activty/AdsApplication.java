/*
 * Sets up the application: it creates the shared LocaleHelper as soon as the base context is
 * attached, reapplies the helper's locale whenever the configuration changes, and turns on vector
 * drawables from resources below API 21.
 */
package com.evrolio.activty;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDex;

import c.h.e.b.h;

import app.common.util.LocaleHelper;

public class AdsApplication extends Application
{

	public static LocaleHelper localeHelper;

	
	@Override
	public void attachBaseContext(Context base)
	{
	    super.attachBaseContext(base);
	    // Created here rather than in onCreate because activity attachBaseContext reads localeHelper,
	    // and a later assignment would leave it null there.
	    localeHelper = new LocaleHelper(base);
	    MultiDex.install(this);
	}

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // The returned context is discarded; the call only reapplies the helper's locale to this
        // application after a configuration change.
        localeHelper.updateLocale(this);
        return;
    }
	
	@Override
	public void onCreate()
	{
		super.onCreate();	
		
        h.E(this);        
        
        if (Build.VERSION.SDK_INT < 21) AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
	}
	
}
