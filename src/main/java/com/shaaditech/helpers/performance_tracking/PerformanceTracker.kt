/*
 * Times one span at a time: startTracking stamps System.nanoTime, and a stop logs the name, the
 * attribute and the elapsed whole milliseconds.
 */
package com.shaaditech.helpers.performance_tracking

import android.util.Log

interface PerformanceTrackable {
    fun startTracking()
    fun stopTracking()
    fun addAttributeAndStop(value: String)
}

/** Stand-in for the performance backend: logs each trace's time. */
class PerformanceTracker(private val name: String) : PerformanceTrackable {
    private var startedAt: Long? = null

    override fun startTracking() {
        startedAt = System.nanoTime()
    }

    override fun stopTracking() = addAttributeAndStop("")

    override fun addAttributeAndStop(value: String) {
        // With no pending start nothing is logged, and clearing startedAt turns a repeated stop
        // into a no-op.
        val start = startedAt ?: return
        startedAt = null
        Log.i("PerformanceTracker", "$name $value ${(System.nanoTime() - start) / 1_000_000} ms")
    }
}
