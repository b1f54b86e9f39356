/*
 * Declares the events a liveness-checking preview handler reports back to its screen.
 */
package com.talverix.screen.activity.antispoof

interface AntiSpoofResultCallback {
    fun onRealFaceDetected(data: ByteArray)
    fun onSpoofDetected()
    fun isProcessing()
    fun showAlertInfo(message : String)
    fun spoofAlertStatus(isDisplaying : Boolean)
}
