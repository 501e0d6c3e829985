// Stand-in for Play services tasks (not served): a finished task that calls its listeners at once.
package com.google.android.gms.tasks

import android.app.Activity

fun interface OnSuccessListener<T> {
    fun onSuccess(result: T)
}

fun interface OnFailureListener {
    fun onFailure(e: Exception)
}

class Task<T> private constructor(private val result: T?, private val exception: Exception?) {

    fun addOnSuccessListener(activity: Activity, listener: OnSuccessListener<T>): Task<T> {
        // This runs the listener at once, while the library posts listeners to the main thread to
        // run later.
        if (exception == null) listener.onSuccess(result as T)
        return this
    }

    fun addOnFailureListener(activity: Activity, listener: OnFailureListener): Task<T> {
        if (exception != null) listener.onFailure(exception)
        return this
    }

    companion object {
        fun <T> forResult(result: T) = Task(result, null)
        fun <T> forException(e: Exception) = Task<T>(null, e)
    }
}
