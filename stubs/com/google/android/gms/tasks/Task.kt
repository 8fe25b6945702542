// Stand-in for Google Play services tasks (not served here): a result delivered on the main thread.
package com.google.android.gms.tasks

import android.os.Handler
import android.os.Looper

class Task<T> internal constructor(private val work: () -> T) {
    fun interface OnSuccessListener<T> {
        fun onSuccess(result: T)
    }

    fun interface OnFailureListener {
        fun onFailure(e: Exception)
    }

    private var success: OnSuccessListener<in T>? = null
    private var failure: OnFailureListener? = null

    init {
        Handler(Looper.getMainLooper()).post {
            try {
                val result = work()
                success?.onSuccess(result)
            } catch (e: Exception) {
                failure?.onFailure(e)
            }
        }
    }

    /**
     * A listener added after the work has run is never called here, unlike Play services tasks.
     */
    fun addOnSuccessListener(listener: OnSuccessListener<in T>): Task<T> = apply { success = listener }

    fun addOnFailureListener(listener: OnFailureListener): Task<T> = apply { failure = listener }

    companion object {
        @JvmStatic
        fun <T> of(work: () -> T) = Task(work)
    }
}
