package com.zentelio.player;

import android.util.Log;

/**
 * PlayerState
 * Tracks the lifecycle state (pause, focus, running) used to decide
 * whether the player can start or restart.
 */
class PlayerState
{
	/**
	 * Static, so one flag is shared by every PlayerState in the process.
	 */
	private static boolean mAppSoInited = false;

    private boolean mHasFocus   = false;
    /**
     * Only this flag is volatile; the other fields get no cross-thread visibility guarantee.
     */
    private volatile boolean mIsRunning  = false;
    /**
     * Starts paused, so canStart stays false until setPaused(false) is called.
     */
    private boolean mPaused     = true;
    private boolean mJNIInitialized = false;

    public PlayerState()
    {
    }

	public static boolean IsAppSoInited() {
		return mAppSoInited;
	}

	public static void SetAppSoInied() {
		mAppSoInited = true;
	}

	public static void SetAppSoUnload() {
		mAppSoInited = false;
	}

	/*
	Can this player start or restart.

	@return true, if the application can start or restart, false, otherwise
	*/
	public boolean canStart()
	{
		Log.d("AppPlayer", "canStart? mAppSoInited=" + mAppSoInited + ", mHasFocus=" + mHasFocus + ", mPaused=" + mPaused
				+ ", mIsRunning=" + mIsRunning);

		// All four conditions must hold; a player already running can't start again.
		return mAppSoInited && mHasFocus && !mPaused && !mIsRunning;
	}

    /*
     * Returns true if the JNI side has been marked as initialized.
     */
    public boolean isJNIInitialized()
    {
        return mJNIInitialized;
    }

    /*
    The activity has paused and has not yet resumed.
    */
    public boolean isPaused()
    {
        return mPaused;
    }

    /*
     * True if the app library is initialized and the player is running.
     */
    public boolean isRunning()
    {
        // Reports false once the library is marked unloaded, even if mIsRunning is still set.
        return mAppSoInited && mIsRunning;
    }

    /**
     * Set the focus state of the player.
     * @param mHasFocus
     *            True if the App has focus.
     */
    public void setFocus(boolean mHasFocus)
    {
        // The parameter shadows the field, hence the explicit this.
        this.mHasFocus = mHasFocus;
    }

    public void setIsRunning(boolean isRunning)
    {
        this.mIsRunning = isRunning;
    }

    /**
     * Sets our internal flag to indicate whether the JNI side has been initialized.
     *
     * @param isInitialized
     *            true if initialized, false if not.
     */
    public void setJNIInitialized(boolean isInitialized)
    {
        mJNIInitialized = isInitialized;
    }

    /*
    Tracks if the application has paused.

     @param isPaused true if the activity is paused, false otherwise
     */
    public void setPaused(boolean isPaused)
    {
        this.mPaused = isPaused;
    }

    @Override
    public String toString()
    {
        // Leaves out mAppSoInited and mJNIInitialized; canStart logs the former.
        return String.format("PlayerState  Paused: %b, HasFocus: %b, IsRunning: %b",mPaused,mHasFocus,mIsRunning);
    }
}
