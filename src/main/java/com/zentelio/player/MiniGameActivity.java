package com.zentelio.player;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

/**
 * A lightweight activity that hosts an AppPlayer view and forwards
 * input and lifecycle events to it.
 */
public class MiniGameActivity extends Activity {
	/**
	 * Null until onCreate runs; every handler below dereferences it, so none of them may run
	 * before onCreate.
	 */
	protected AppPlayer m_AppPlayer;

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
	    // ACTION_MULTIPLE events go straight to the player. All others take the framework path,
	    // which calls onKeyDown and onKeyUp below.
	    if (event.getAction() == KeyEvent.ACTION_MULTIPLE) {
	        return m_AppPlayer.injectEvent(event);
	    } else {
	        return super.dispatchKeyEvent(event);
	    }
	}
	
    /**
     * The Android framework calls this method whenever the configuration of the device changes.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The framework handler runs first, then the player sees the new configuration.
        m_AppPlayer.configurationChanged(newConfig);
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle state) {
        // Request any window features we want before instantiating our Content View
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(state);

        // All we do here is create an instance of our AppPlayer View
    	Log.w("ZenteLio", "Should NOT happen: new AppPlayer(lazyLoad: false) in MiniGameActivity.onCreate()");
        // The log line above marks this construction path as unexpected.
        m_AppPlayer = new AppPlayer(this, "", false);
        setContentView(m_AppPlayer);
        
        // give the player view input focus
        m_AppPlayer.requestFocus();
    }

    /**
     * Called when the activity is being destroyed; destroys the player.
     */
    @Override
    public void onDestroy() {
        // The player is torn down before the activity's own teardown runs.
        m_AppPlayer.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        return m_AppPlayer.injectEvent(event);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return m_AppPlayer.injectEvent(event);
    }
    
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return m_AppPlayer.injectEvent(event);
    }
    
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        m_AppPlayer.lowMemory();
    }
    
    @Override
    public void onNewIntent(Intent intent) {
        // Without this, getIntent() would keep returning the intent that first started the
        // activity.
        setIntent(intent);
    }
    
    /**
     * Our activity is being paused; pause the player.
     */
    @Override
    public void onPause() {
        super.onPause();
        m_AppPlayer.pause();
    }

    /**
     * Our Activity is being restored onto the screen; resume the player.
     */
    @Override
    public void onResume() {
        super.onResume();
        m_AppPlayer.resume();
    }

    @Override
    public void onStart() {
        super.onStart();
        m_AppPlayer.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        m_AppPlayer.stop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return m_AppPlayer.injectEvent(event);
    }

    @Override
    public void onTrimMemory(int trimLevel) {
        super.onTrimMemory(trimLevel);
        switch (trimLevel) {
            // Only the critical running level is forwarded; every other trim level is ignored
            // here.
            case TRIM_MEMORY_RUNNING_CRITICAL:
                m_AppPlayer.lowMemory();
                break;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        m_AppPlayer.windowFocusChanged(hasFocus);
    }
}
