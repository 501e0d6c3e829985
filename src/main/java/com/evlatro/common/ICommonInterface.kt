/*
 * Uncaught-exception handling and test toasts start off; download, network and fragment-load
 * status checks start on.
 */
package com.evlatro.common

/**
 * The switches the app gives CommonManager.initCommonSDK; the ones an app does not override keep
 * these defaults.
 */
interface ICommonInterface {

    fun enableDefaultUncaughtException(): Boolean = false

    fun enableTestToast(): Boolean = false

    fun enableDownload(): Boolean = true

    fun enableNetwork(): Boolean = true

    fun checkFragmentLoadStatus(): Boolean = true
}
