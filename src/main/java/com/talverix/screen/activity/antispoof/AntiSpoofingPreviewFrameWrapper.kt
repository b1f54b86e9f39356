/*
 * Runs camera preview frames through a face liveness engine and turns the results into callbacks
 * and a failure dialog. onPreviewFrame hands one frame at a time to processFrame on a main-thread
 * coroutine and drops frames while one is in flight. processFrame darkens the luma, detects a
 * face, checks its size and position, and pools eight confidence scores before it decides between
 * real and spoof. Spoof and blurry outcomes raise spoofCount. At three, every frame is blocked
 * behind a dialog until its OK button resets the count. pauseEngine, resumeEngine and release gate
 * processing through the initialized flag.
 */
package com.talverix.screen.activity.antispoof

import android.app.AlertDialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.hardware.Camera
import android.view.LayoutInflater

import com.talverix.R
import com.talverix.databinding.FailureAlertBinding
import com.mv.livebodyexample.DetectionResult
import com.mv.livebodyexample.EngineWrapper

import java.io.ByteArrayOutputStream

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

import org.opencv.android.Utils
import org.opencv.core.Core
import org.opencv.core.CvType
import org.opencv.core.Mat
import org.opencv.imgproc.Imgproc

class AntiSpoofingPreviewFrameWrapper(private val resultCallback: AntiSpoofResultCallback,
                                      private val cameraId: Int,
                                      private val context: Context,
                                      private val faceLimitBox: Rect,
                                      private val cameraType: Int,
                                             screenWidth: Int = 0,
                                             screenHeight: Int = 0) :
    Camera.PreviewCallback {
    private lateinit var engineWrapper: EngineWrapper
    /**
     * Stays false unless the engine's init succeeds, and is cleared by pauseEngine and release;
     * onPreviewFrame skips frames while it is false.
     */
    private var initialized: Boolean = false
    /**
     * Set before a frame's coroutine starts and cleared when processFrame returns, so at most one
     * frame is analysed at a time.
     */
    private var processing: Boolean = false
    /**
     * Counts spoof verdicts and blurry real verdicts. A faceless frame or the dialog's OK button
     * resets it, and at 3 or more frame processing stops.
     */
    private var spoofCount:Int =0
    private var alertDialog: AlertDialog? = null
    private val scope = CoroutineScope(Dispatchers.Main + Job())
    /**
     * Holds one confidence per accepted frame and is judged and emptied once it reaches 8 entries;
     * frames rejected for distance or position neither add to it nor clear it.
     */
    private val confidenceBuffer = mutableListOf<Float>()
    private var detectMode = 7
    /**
     * Maps detector coordinates, treated as a 480 by 640 space, to screen pixels; for example, a
     * 1080 wide screen gives scaleX 2.25. With the default size of 0, every scaled rect collapses
     * to zero.
     */
    private var scaleX = 0f
    private var scaleY = 0f

    init {
        scaleX = screenWidth.toFloat() / 480
        scaleY = screenHeight.toFloat() / 640
        initEngine();
        // Chosen after the engine exists: mode 7 for the front camera (id 1), 6 otherwise.
        detectMode = if (isFrontCamera()) 7 else 6
    }

    companion object

    private fun scaleRect(left: Int, top: Int, right: Int, bottom: Int): android.graphics.Rect {
        return android.graphics.Rect(
            (left * scaleX).toInt(),
            (top * scaleY).toInt(),
            (right * scaleX).toInt(),
            (bottom * scaleY).toInt()
        )
    }
    /**
     * Divides the face box area by the 307200 pixel frame; a 120 by 160 box gives 19200 / 307200 =
     * 0.0625.
     */
    private fun faceAreaRatio(result: DetectionResult): Float {
        val faceArea = ((result.right - result.left) * (result.bottom - result.top)).toFloat()
        val yuvWidth = 480
        val yuvHeight = 640
        return faceArea / (yuvWidth * yuvHeight)
    }
    private fun clearBuffer() {
        log("Clearing buffer data...")
        confidenceBuffer.clear()
        log("Buffer data cleared, buffer size is ${confidenceBuffer.size}")
    }

    private fun yuvToRotatedBitmap(yuvData: ByteArray, width: Int, height: Int): Bitmap {
        val yuvImage =
            android.graphics.YuvImage(yuvData, android.graphics.ImageFormat.NV21, width, height, null)
        val out = ByteArrayOutputStream()
        // The frame goes through a JPEG encode and decode at quality 100 to become a Bitmap.
        yuvImage.compressToJpeg(android.graphics.Rect(0, 0, width, height), 100, out)
        val jpegBytes = out.toByteArray()
        val bitmap = android.graphics.BitmapFactory.decodeByteArray(jpegBytes, 0, jpegBytes.size)

        // Calculate the correct rotation angle based on camera ID
        val rotationDegrees = when {
            // Rotating by 90 or 270 turns the 640 by 480 frame into a 480 by 640 bitmap; other
            // camera ids are left unrotated.
            cameraId == 0 ->  90
            cameraId == 1 -> 270
            else -> 0
        }

        // Create rotation matrix
        val matrix = android.graphics.Matrix()
        matrix.postRotate(rotationDegrees.toFloat())

        // Rotate the bitmap
        val rotatedBitmap = android.graphics.Bitmap.createBitmap(
            bitmap,
            0, 0,
            bitmap.width,
            bitmap.height,
            matrix,
            true
        )

        return rotatedBitmap
    }

    private fun failureTitle() : String {
        var title  = "Clocking Failed"
        // Any cameraType other than 1 or 2 keeps the clocking title.
        if(cameraType==0){
            title =  "Clocking Failed"
        }else if(cameraType==2){
            title =  "Registration Failed"
        }else if(cameraType==1) {
            title =  "Access Denied"
        }
        return title
    }
    private fun initEngine() {
        if (!initialized) {
            log("****Initializing Engine****")
            val assetManager = context.assets
            engineWrapper = EngineWrapper(assetManager)
            initialized = engineWrapper.init()
        }
    }
    private fun isFrontCamera() : Boolean{
        return  cameraId==1
    }

    /**
     * Works in screen coordinates: every edge of faceBox must lie on or inside faceLimitBox, so
     * touching an edge still passes. A failure also asks the user to re-centre.
     */
    private fun isFaceInsideLimit(faceBox: Rect,faceLimitBox: Rect): Boolean {
        log(
            "Face Box : ${faceBox} :::: Face Limit Box : ${faceLimitBox}"
        )
        if (
            faceBox.left >= faceLimitBox.left &&
            faceBox.top >= faceLimitBox.top &&
            faceBox.right <= faceLimitBox.right &&
            faceBox.bottom <= faceLimitBox.bottom
        ) {
            return true
        } else {
            resultCallback.showAlertInfo("Place your face inside square box")
            return false
        }
    }

    private fun isBlurry(bitmap: Bitmap): Boolean {
        val mat = Mat()
        Utils.bitmapToMat(bitmap, mat)

        // Convert to grayscale
        val gray = Mat()
        Imgproc.cvtColor(mat, gray, Imgproc.COLOR_BGR2GRAY)

        // Apply Laplacian operator
        val laplacian = Mat()
        // The Laplacian is large at edges, so sharp images give large values; CV_64F keeps
        // negative responses instead of clipping them.
        Imgproc.Laplacian(gray, laplacian, CvType.CV_64F)

        // Compute the L2 norm of the Laplacian
        val norm = Core.norm(laplacian, Core.NORM_L2)
        mat.release()
        gray.release()
        laplacian.release()

        // If the norm is low, the image is treated as blurry
        val threshold = 4000.0  // Adjust this threshold as needed
        log("Laplacian Standard Deviation (sharpness): $norm")
        return norm < threshold
    }

    private fun isFaceCloseEnough(result: DetectionResult): Boolean {
        val ratio = faceAreaRatio(result)
        // Both branches apply the same 0.03 threshold, roughly a 96 by 96 box (9216 pixels) out of
        // 307200.
        return if (isFrontCamera()){
            if(ratio < 0.03) {
                resultCallback.showAlertInfo("Please come closer to capture the face")
                return false
            }
            return true
        }else {
            if(ratio < 0.03) {
                resultCallback.showAlertInfo("Please come closer to capture the face")
                return false
            }
            return true
        }
    }
    // Logging is disabled
    private fun log(message: String, error : Boolean = false) {
    }

    private fun processFrame(data: ByteArray) {
        // Luma is halved on a copy before detection; the unmodified data goes on to the blur check
        // and onRealFaceDetected.
        val brightenedNv21 = scaleBrightness(data, 640, 480, 0.5f)
        val result = engineWrapper.detect(
            brightenedNv21,
            640,
            480,
            detectMode
        )

        // The detector box is scaled to screen pixels so it can be compared with faceLimitBox.
        val rect = scaleRect(result.left, result.top, result.right, result.bottom);

        if (result.hasFace) {
            if (!isFaceCloseEnough(result)) {
                return
            }
            if (!isFaceInsideLimit(rect,faceLimitBox))
                return
            resultCallback.isProcessing()
            confidenceBuffer.add(result.confidence)
            // Example: eight scores averaging 0.92 pass the 0.915 bar, while an average of 0.91 is
            // reported as a spoof.
            if (confidenceBuffer.size == 8) {
                val averageConfidence = confidenceBuffer.average().toFloat()
                log("Confidence buffer data: $confidenceBuffer \n AverageConfidence: $averageConfidence")
                if (averageConfidence >= 0.915f) {
                    resultCallback.let {
                        val bitmap = yuvToRotatedBitmap(data, 640, 480)
                        // A blurry frame adds to spoofCount without any callback, and the buffer
                        // is still cleared below.
                        if (isBlurry(bitmap)) {
                            spoofCount += 1
                        }else {
                            it.onRealFaceDetected(data)
                        }
                    }
                } else {
                    resultCallback.onSpoofDetected()
                    spoofCount += 1
                }
                clearBuffer()
            }
        } else {
            // Losing the face resets both the pooled scores and the spoof tally to zero.
            clearBuffer()
            spoofCount = 0
            resultCallback.showAlertInfo("Place your face inside square box")
        }
    }

    /**
     * Scales only the first width*height bytes, the NV21 Y plane. Factor 0.5 maps 200 to 100;
     * factor 1.5 maps 200 to 300, which is clamped to 255.
     */
    fun scaleBrightness(yuvBytes: ByteArray, width: Int, height: Int, factor: Float): ByteArray {
        val scaled = yuvBytes.copyOf()
        val ySize = width * height
        for (i in 0 until ySize) {
            // Scale luminance and clamp to 0-255
            val y = (scaled[i].toInt() and 0xFF).times(factor).toInt()
            scaled[i] = y.coerceIn(0, 255).toByte()
        }
        // UV planes remain unchanged
        return scaled
    }

    @Deprecated("Deprecated in Java")
    override fun onPreviewFrame(imageData: ByteArray?, camera: Camera?) {
        // Checked on every frame. showFailureDialog returns early while its dialog shows, so
        // frames stay blocked until OK resets spoofCount.
        if (spoofCount>=3) {
            return showFailureDialog("Too much brightness, Try adjusting your \n position or Spoofing Detected")
        }
        log("*****Previewing Frame YUV size is : $imageData",false)
        if (initialized && imageData != null) {
            if (!processing) {
                processing = true
                // Dispatchers.Main runs processFrame on the main thread; processing is reset only
                // after it finishes.
                scope.launch {
                    processFrame(imageData)
                    processing = false
                }

            } else {
                log("****Process is happening..Please wait****")
            }
        }

    }

    private fun showFailureDialog(message: String) {
        if (alertDialog?.isShowing == true) {
            return
        }
        // Tells the listener the dialog is visible; the matching false is sent only from the OK
        // button.
        resultCallback.spoofAlertStatus(true)
        var dialogBinding = FailureAlertBinding.inflate(LayoutInflater.from(context))
        alertDialog =
            AlertDialog.Builder(context).setView(dialogBinding.root).setCancelable(false).create()
        alertDialog?.window?.setBackgroundDrawableResource(R.drawable.card_view_round_corner_layout)
        dialogBinding.textViewTitle.text = this.failureTitle()
        dialogBinding.textViewName.text = message
        dialogBinding.ok.setOnClickListener {
            // close dialog
            spoofCount = 0
            clearBuffer()
            alertDialog?.dismiss()
            resultCallback.spoofAlertStatus(false)
        }

        alertDialog?.show()
    }

    /**
     * Clears initialized only when it is set; the call returns Unit, or null when already paused.
     */
    fun pauseEngine() = initialized.takeIf { it }?.let { initialized = false }
    fun resumeEngine() {
        // Resumes frame handling by setting the flag directly, without calling initEngine.
        initialized = true
    }

    /**
     * For the screen's destroy: cancels pending frame work and destroys the engine, so later frames
     * are ignored.
     */
    fun release() {
        scope.cancel()
        if (::engineWrapper.isInitialized) {
            engineWrapper.destroy()
        }
        initialized = false
    }

}
