/*
 * Runs a face-attendance screen. Camera preview frames are scored by EngineWrapper, and when a
 * frame's confidence reaches the threshold it is turned into a bitmap, checked for a single
 * near-frontal face with open eyes, cropped and handed to FaceHandler on a worker thread.
 * FaceHandler answers through onFaceMatched, which picks the employee directly, from a list or by
 * a typed code, then shows success or failure popups and saves clock records through mPresenter.
 * The processing flag is the shared gate: it is set when a frame is taken and cleared by delayed
 * callbacks after each outcome. setupView must run, once camera permission exists, before any
 * surface or popup code.
 */
package com.mv.livebodyexample

import android.Manifest
import android.animation.ObjectAnimator
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.graphics.Rect
import android.hardware.Camera
import android.location.Location
import android.os.Bundle
import android.os.Handler
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicYuvToRGB
import android.renderscript.Type
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.Surface
import android.view.SurfaceHolder
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.vision.Frame
import com.google.android.gms.vision.face.Face
import com.google.android.gms.vision.face.FaceDetector
import com.google.zxing.integration.android.IntentIntegrator
import com.talverix.R
import com.talverix.adapter.AttendanceEmployeeAdaptor
import com.talverix.app.BuilderApp
import com.talverix.databinding.ActivityMainBinding
import com.talverix.db.RealmManager
import com.talverix.model.DataObject
import com.talverix.model.attendance.clock.ClockData
import com.talverix.screen.activity.faceRegister.AttendanceFaceRegisterActivity
import com.talverix.screen.activity.faceRegister.RegisterPresenter
import com.talverix.util.AlertHandler
import com.talverix.util.Hardware
import com.talverix.util.LoginUtil
import com.talverix.util.SharedUtil
import com.talverix.util.Util
import com.talverix.util.camera.AttendanceFaceObject
import com.talverix.util.camera.FaceHandler

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.nio.ByteBuffer
import java.util.Date

import kotlinx.coroutines.ObsoleteCoroutinesApi
import kotlinx.coroutines.newSingleThreadContext

/**
 * Implements three callbacks: the threshold dialog result (onDialogPositiveClick), FaceHandler
 * matches (onFaceMatched) and employee list taps (onPersonClickListener).
 */
@ObsoleteCoroutinesApi
class MainActivity : AppCompatActivity(),
    SetThresholdDialogFragment.ThresholdDialogListener,
    FaceHandler.FaceSDKHandlerCallback,
    AttendanceEmployeeAdaptor.EmployeeClickListener {

    /**
     * permissions is read by both hasCameraPermissions and requestPermission, so an entry added to
     * cameraPermissions is both checked and requested.
     */
    companion object {
        // Tag used for logging
        const val tag = "MainActivity"
        // Default detection threshold
        const val defaultThreshold = 0.9f
        // Constant for permission request
        const val permissionReqCode = 1
        // Retrieves permissions needed to run the app
        val permissions: Array<String>
            get() = cameraPermissions

        // Required camera permissions
        private val cameraPermissions = arrayOf(Manifest.permission.CAMERA)
    }

    // Associate layout to the Activity
    private lateinit var binding: ActivityMainBinding

    // engineReady indicates whether the detection engine is initialized successfully and ready
    private var engineReady = false
    // Engine wrapper
    private lateinit var engineWrapper: EngineWrapper
    // Detection threshold
    private var threshold = defaultThreshold
    /**
     * While false, each taken frame shows the "please wait" hint. cropFaceBitmap sets it true two
     * seconds after a multi-face frame so that message stays, and sets it false after any
     * single-face frame.
     */
    private var faceCapturing: Boolean = false
    // Confidence value from detection
    private var confidence = 0f
    // Camera stuff
    private var camera: Camera? = null // hold a reference to the camera instance
    /**
     * Starts at 1. surfaceCreated drops it to 0 when that camera cannot be opened, and
     * updateCameraOrientation reads the same id, so both always refer to the camera actually open.
     */
    private var cameraId = 1
    /**
     * These sizes are requested in surfaceChanged, passed to the engine with every frame and used
     * to derive scaleX and scaleY.
     */
    private val previewWidth = 640 // camera preview width
    private val previewHeight = 480 // camera preview height
    // Detection mode passed to the engine
    private val detectionMode = 7
    var pictureFile: File? = null
    // Screen/preview related attributes
    private var screenWidth = 0
    private var screenHeight = 0
    /**
     * Screen pixels per preview pixel, set in surfaceChanged. Width is divided by previewHeight
     * and height by previewWidth because the landscape preview is shown rotated on the screen.
     */
    private var scaleX = 0f
    private var scaleY = 0f
    // Coroutine to execute detection on
    private val detectionDispatcher = newSingleThreadContext("detection")
    // A processing flag used in the demo
    private var processing = false
    /**
     * Set together with processing on each taken frame; the skip check in onPreviewFrame needs
     * both to be true.
     */
    private var frameBusy = false
    /**
     * Built once in setupView. cropFaceBitmap and cropFace run it on the rotated frame bitmap.
     */
    private var faceDetector: FaceDetector? = null
    private var faceHandler: FaceHandler? = null
    private var retryCount = 0
    /**
     * Counts consecutive non-matches reported to onFaceMatched. A match resets it, and the third
     * miss resets it and takes the failure path.
     */
    private var failureCount = 0
    /**
     * Auto-dismiss task of the latest showSuccessAlert dialog. It is kept so that a tap on the
     * failure image can cancel it.
     */
    var dismissRunnable : Runnable? = null
    private var scanPending = false
    var notYouDialog: Dialog? = null
    /**
     * True while the not-you dialog waits for input. It stops the 30-second auto-finish in
     * dismissClockInView from closing the screen.
     */
    private var notYouShown = false
    /**
     * Every settings check and every save, template or upload call below goes through this
     * presenter.
     */
    var mPresenter : RegisterPresenter = RegisterPresenter(this, LoginUtil(), RealmManager(), null, SharedUtil())
    var mLastLocationAddress: String = ""
    var mLastLocation: Location? = null
    private var faceObject: AttendanceFaceObject? = null
    /**
     * Read from the "camera_type" extra in setupView, default 0. Value 0 runs the clock-in flow, 1
     * the supervisor check, and 2 turns off the 30-second auto-finish.
     */
    private var cameraType = 0
    var clockInHandler: Handler? = null
    var clockInRunnable: Runnable? = null
    /**
     * Code of the last employee handled on this screen. A later recognized code equal to it,
     * ignoring case, is treated as a repeat scan. It starts null, which does not equal any
     * non-null code.
     */
    private var lastEmployeeCode: String? = null
    var clockPopup :ViewGroup? = null
    /**
     * Employee waiting for a clock action after the clock-popup or safe-entry path; saveClockIn
     * clears it.
     */
    var currentDataObject: DataObject? = null
    var linearLayoutManager: LinearLayoutManager? = null
    /**
     * Backing list shared with employeeAdapter. showEmployeeList refills this same instance so the
     * adapter sees the change.
     */
    var employeeDataArrayList: ArrayList<DataObject>? = null
    var employeeRecyclerView: RecyclerView? = null
    var closeButton: Button? = null
    private var employeeAdapter:  AttendanceEmployeeAdaptor? = null
    /**
     * Created on the first call to renderScriptNV21ToRGBA8888 and reused for every later frame;
     * onDestroy destroys it.
     */
    private var renderScript: RenderScript? = null


    // Define a variable to hold the animator
    private lateinit var scaleAnimator: ObjectAnimator

    /**
     * Without permission nothing is built here; onRequestPermissionsResult calls setupView once
     * the permission is granted.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BuilderApp.getAppInstance(this).getAppComponent().inject(this)

        if (hasCameraPermissions()) {
            setupView()
        } else {
            // Get permission to access the camera if it hasn't been granted
            requestPermission()
        }
    }



    /**
     * Runs on every resume, so the previous engine is destroyed before a new one is created. If
     * init fails, engineReady stays false and onPreviewFrame ignores every frame.
     */
    override fun onResume() {
        // Initialize the detection engine when app is shown on the screen
        if (::engineWrapper.isInitialized) {
            engineWrapper.destroy()
        }
        engineWrapper = EngineWrapper(assets)
        engineReady = engineWrapper.init()
        if (!engineReady) {
            Toast.makeText(this, "Engine init failed.", Toast.LENGTH_LONG).show()
        }
        super.onResume()
    }


    /**
     * Frees the engine, the cached RenderScript context and the animator. The camera itself is
     * released in surfaceDestroyed.
     */
    override fun onDestroy() {
        // Release the engine
        engineWrapper.destroy()
        renderScript?.destroy()
        // The animator only exists once the view has been set up
        if (::scaleAnimator.isInitialized) {
            scaleAnimator.cancel()
        }
        super.onDestroy()
    }

    /**
     * The new value takes effect from the next frame, where it is copied into each detection
     * result.
     */
    override fun onDialogPositiveClick(t: Float) {
        threshold = t
    }

    /**
     * FaceHandler is started on a worker thread in faceHandle, so the body is posted to the UI
     * thread before it touches views. response is cast to a list of DataObject matches, which may
     * be empty even when isSuccess is true.
     */
    override fun onFaceMatched(response: Any, isSuccess: Boolean) {
        runOnUiThread {
            if (isFinishing) {
                return@runOnUiThread
            }
            val message :String ;
            val dataObjects = response as ArrayList<DataObject>
            var isFaceFound =  false
            if (isSuccess)
            {
                isFaceFound =  true
                if (dataObjects.size != 0) {
                    isFaceFound =  true
                    message = getString(R.string.aus_clock_in_message)
                } else {
                    message = "No face matching found";
                    isFaceFound =  false
                }

            } else {
                isFaceFound =  false
                message = "Please make sure your - $confidence \n1. background found without any glass window or door to avoid glare.\n2. Face is found without specs to avoid glare. \n3. your face is registered.";
            }

            // isFaceFound is true only for a successful, non-empty result, so the read of index 0
            // below always has an entry.
            if (isFaceFound)
            {
                failureCount = 0
                // Several matches on the clock-in camera let the user choose: by typed code when
                // the employee-code-select status is on, otherwise from a tappable list. Every
                // other case takes the first match.
                if (dataObjects.size > 1 && cameraType == 0)
                {
                    if (!isFinishing) {
                        if (mPresenter.getEmployeeCodeSelectStatus()!!) {
                            showNotYouAlert(dataObjects, isFaceFound, message)
                        } else {
                            createRecyclerView()
                            showEmployeeList(dataObjects)
                        }
                    }

                } else {
                    if (dataObjects[0] != null) {
                        handleRecognizedPerson(dataObjects[0], isFaceFound, message)
                    }
                }
            } else {
                // Example: the first and second misses in a row each re-open scanning after 2 s
                // with no popup. The third shows the failure alert or the authorization popup, and
                // counting restarts at 0.
                failureCount++
                // face doesn't match
                if (failureCount >= 3)
                {
                    failureCount = 0
                    showFailureForCameraType(isFaceFound, message)
                } else {
                    scanPending = false
                    retryCount = 0
                    Handler().postDelayed({
                        processing = false
                        binding.rectView.postInvalidate()
                    }, 2000)
                }
            }
        }
    }

    /**
     * Only one permission is requested, so the first result decides. The parameter named
     * permissions shadows the companion property inside this method.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == permissionReqCode) {
            // When request is cancelled, the results array are empty
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                setupView()
            } else {
                Toast.makeText(this, "Please grant camera permission", Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Uses the companion permissions list and returns true only when every entry is granted.
     */
    fun hasCameraPermissions(): Boolean {
        return permissions.all { checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED }
    }

    fun requestPermission() {
        requestPermissions(permissions, permissionReqCode)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Bound as a click handler. The dialog reports the chosen value back through
     * onDialogPositiveClick.
     */
    fun setting(view: View) {
        // Call ThresholdDialog to adjust the detection threshold
        val newFragment = SetThresholdDialogFragment()
        newFragment.show(supportFragmentManager, "dialog")
    }

    /**
     * Must run before anything that touches binding, clockPopup or faceObject. The order is: bind
     * the layout, read camera_type, measure the screen, build the face detector, register the
     * surface callbacks, then start the scan-line animation.
     */
    fun setupView() {
        binding = DataBindingUtil.setContentView<ViewDataBinding>(this, R.layout.activity_main) as ActivityMainBinding
        val detectionResult = DetectionResult()
        binding.result = detectionResult
        clockPopup = findViewById(R.id.clock_popup)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        cameraType = intent.getIntExtra("camera_type", 0)
        faceObject = AttendanceFaceObject()
        // Get screen dimensions
        loadScreenSize()

        faceDetector = createFaceDetector(applicationContext)

        // Activating camera preview
        // Defining surface and preview callbacks
        val holder = binding.surface.holder
        holder.setFormat(ImageFormat.NV21)
        // One object serves as both the surface callback and the preview callback, so
        // onPreviewFrame sees the same camera state that these lifecycle methods manage.
        holder.addCallback(object : SurfaceHolder.Callback, Camera.PreviewCallback {
            override fun surfaceCreated(holder: SurfaceHolder) {
                // Open the camera device
                try {
                    // Back-facing = 0, Front-facing = 1
                    camera = Camera.open(cameraId)
                } catch (e: Exception) {
                    // Fallback when the requested camera cannot be opened. A second failure here
                    // propagates out of surfaceCreated.
                    cameraId = 0
                    camera = Camera.open(cameraId)
                }
                // Display the camera preview inside the surface
                try {
                    camera!!.setPreviewDisplay(binding.surface.holder)
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }

            // Runs after surfaceCreated and on every size change. The preview is stopped before
            // the parameters change, then restarted, and the frame callback is registered again.
            override fun surfaceChanged(holder: SurfaceHolder, format: Int, w: Int, h: Int) {
                if (holder.surface == null) {
                    return
                }
                if (camera == null) {
                    return
                }
                // Stop the camera preview before making changes
                try {
                    camera?.stopPreview()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // Now set preview size
                val parameters = camera?.parameters
                parameters?.setPreviewSize(previewWidth, previewHeight)

                // Image scale between camera preview and screen
                scaleX = screenWidth.toFloat()/previewHeight
                scaleY = screenHeight.toFloat()/previewWidth
                // Start the camera preview with new settings
                camera?.parameters = parameters
                camera?.startPreview()
                // Camera preview callbacks arrive on the thread that opened the camera, here the
                // UI thread through surfaceCreated, so onPreviewFrame may update views directly.
                camera?.setPreviewCallback(this)
                // Rotate preview overlay to current orientation
                updateCameraOrientation()
            }

            // Clearing the callback before release stops frames from arriving for a released
            // camera.
            override fun surfaceDestroyed(holder: SurfaceHolder) {
                // Camera preview has been destroyed, so let's release the camera
                camera?.setPreviewCallback(null)
                camera?.release()
                camera = null
            }



            // Each call carries one NV21 frame of previewWidth x previewHeight. Frames are ignored
            // until the engine is ready. Once a frame is taken, processing stays true until a
            // delayed callback or an outcome path clears it, and later frames are dropped
            // meanwhile.
            override fun onPreviewFrame(bytes: ByteArray?, camerea: Camera?) {
                // Hand over the camera frame to the engine for detection
                if (engineReady && bytes != null) {
                    pictureFile = Hardware.Camera.getAttendanceMediaFile(applicationContext)
                    // frameBusy is set here and not cleared anywhere in this class, so after the
                    // first taken frame this check skips frames exactly while processing is true.
                    if (processing && frameBusy) return
                    processing = true
                    frameBusy = true
                    if (!faceCapturing) {
                        val addressTextView = findViewById<TextView>(R.id.address_text_view)
                        addressTextView.text = "Please wait while we are capturing your face."
                    }
                    // Run detection on each frame
                    val result = engineWrapper.detect(bytes, previewWidth, previewHeight, detectionMode)
                    result.threshold = threshold
                    val rect = scaleRect(result.left, result.top, result.right, result.bottom)
                    binding.result = result.updateLocation(rect)

                    try {
                        // Qualified face frame
                        if (result.confidence >= result.threshold) {
                            confidence = result.confidence
                            val size = camerea!!.parameters.previewSize
                            val bmpImage = Bitmap.createBitmap(size.width, size.height, Bitmap.Config.ARGB_8888)
                            // The RGBA allocation is copied into bmpImage and destroyed at once,
                            // because every call allocates a new one.
                            val rgbaAllocation = renderScriptNV21ToRGBA8888(this@MainActivity,size.width, size.height, bytes)
                            rgbaAllocation.copyTo(bmpImage)
                            rgbaAllocation.destroy()
                            val imageByteArray = ByteBuffer.allocate(bmpImage.rowBytes * bmpImage.height)
                            bmpImage.copyPixelsToBuffer(imageByteArray)
                            val matrix = Matrix()
                            // A 270-degree rotation turns the 640x480 frame into a 480x640 bitmap,
                            // which the face detector and the crop then work on.
                            matrix.postRotate(270F)
                            val resultBitmap = Bitmap.createBitmap(bmpImage, 0, 0, bmpImage.width, bmpImage.height, matrix, true)
                            val bmpCompressed = ByteBuffer.allocate(resultBitmap.byteCount)
                            resultBitmap.copyPixelsToBuffer(bmpCompressed)
                            // cropFaceBitmap decides what happens next: it either sends the face
                            // to FaceHandler or schedules the 2-second processing reset.
                            cropFaceBitmap(resultBitmap)
                        } else {
                            val handler = Handler()
                            handler.postDelayed({
                                processing = false
                                binding.rectView.postInvalidate()
                            }, 2000)
                        }
                    }
                    catch (e:Exception) {
                        "finish: ${e.message}"
                        // Any failure while building or cropping the bitmap closes the screen.
                        finish()
                    }
                }
            }
        })

        // Flips the scan line's vertical scale from 1 to -1 and back over 3 s, reversing forever;
        // onDestroy cancels it.
        scaleAnimator = ObjectAnimator.ofFloat(binding.scan, View.SCALE_Y, 1f, -1f, 1f).apply {
            duration = 3000
            repeatCount = ObjectAnimator.INFINITE
            repeatMode = ObjectAnimator.REVERSE
            interpolator = LinearInterpolator()
            start()
        }
    }

    /**
     * Fills screenWidth and screenHeight, which surfaceChanged needs for scaleX and scaleY, so
     * this must run before the surface is ready.
     */
    private fun loadScreenSize() {
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        screenWidth = displayMetrics.widthPixels
        screenHeight = displayMetrics.heightPixels
    }

    // Scales a detection box from preview coordinates to screen coordinates
    fun scaleRect(left: Int, top: Int, right: Int, bottom: Int): Rect {
        // Example: with scaleX 2.25 and scaleY 3.65625, a preview box (100, 50, 300, 250) maps to
        // (225, 182, 675, 914), with fractions truncated.
        return Rect(
            (left * scaleX).toInt(),
            (top * scaleY).toInt(),
            (right * scaleX).toInt(),
            (bottom * scaleY).toInt()
        )
    }

    /**
     * Example: a front camera with sensor orientation 270 on an unrotated display gives (360 -
     * 270) % 360 = 90. A back camera with orientation 90 at display rotation 90 gives (90 - 90 +
     * 360) % 360 = 0.
     */
    private fun updateCameraOrientation() {
        val info = Camera.CameraInfo()
        Camera.getCameraInfo(cameraId, info)
        val degrees = when (windowManager.defaultDisplay.rotation) {
            Surface.ROTATION_90 -> 90
            Surface.ROTATION_180 -> 180
            Surface.ROTATION_270 -> 270
            else -> 0
        }
        // The front camera preview is mirrored, so its orientation is compensated differently
        val displayOrientation = if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            (360 - (info.orientation + degrees) % 360) % 360
        } else {
            (info.orientation - degrees + 360) % 360
        }
        // Reached only from surfaceChanged after its null check, so camera is open here.
        camera!!.setDisplayOrientation(displayOrientation)
    }


    /**
     * Converts an NV21 frame to RGBA. The input is a flat byte allocation of the whole buffer; a
     * 640x480 NV21 frame is 640*480*1.5 = 460800 bytes. The output is a width x height RGBA
     * allocation. The RenderScript context is created once and reused across calls.
     */
    fun renderScriptNV21ToRGBA8888(context: Context?, width: Int, height: Int, nv21: ByteArray): Allocation {
        // Reuses the cached context, and creates and stores one on the first call.
        val renderScript = this.renderScript ?: RenderScript.create(context).also { this.renderScript = it }
        val scriptYuvToRgb = ScriptIntrinsicYuvToRGB.create(renderScript, Element.U8_4(renderScript))
        // The input is a one-dimensional byte allocation sized to the whole NV21 array. The
        // intrinsic reads both planes from it and writes width x height RGBA pixels.
        val elemType = Type.Builder(renderScript, Element.U8(renderScript)).setX(nv21.size).create()
        val `in` = Allocation.createTyped(renderScript, elemType, Allocation.USAGE_SCRIPT)
        val elemType2 = Type.Builder(renderScript, Element.RGBA_8888(renderScript)).setX(width).setY(height).create()
        val out = Allocation.createTyped(renderScript, elemType2, Allocation.USAGE_SCRIPT)
        `in`.copyFrom(nv21)
        scriptYuvToRgb.setInput(`in`)
        scriptYuvToRgb.forEach(out)
        `in`.destroy()
        scriptYuvToRgb.destroy()
        // The caller owns the returned allocation and must destroy it, as onPreviewFrame does.
        return out
    }

    /**
     * Entry point for one chosen employee, whether it comes from a direct match, the not-you
     * dialog or the list. Any open not-you dialog is closed first. cameraType 0 applies the
     * clock-in and repeat-scan rules, 1 sends a successful match to the supervisor check, and
     * other types do nothing here.
     */
    fun handleRecognizedPerson(dataObject: DataObject?, isFaceFound: Boolean, message: String) {
        if (notYouDialog != null) {
            notYouDialog!!.dismiss()
        }
        val addressTextView = findViewById<TextView>(R.id.address_text_view)
        addressTextView.text = ""
        when (cameraType) {
            0 -> {
                // With the clock popup enabled, a new employee opens clockPopup and waits in
                // currentDataObject, and this branch schedules no processing reset. The same
                // employee again only re-opens scanning after 4 s.
                if (mPresenter.getClockPopupStatus()) {
                    if (!lastEmployeeCode.equals(dataObject!!.employeeCode, ignoreCase = true)) {
                        lastEmployeeCode = dataObject.employeeCode
                        clockPopup!!.visibility = View.VISIBLE
                        currentDataObject = dataObject
                    } else {
                        faceObject!!.isSecondScan = true
                        scanPending = false
                        retryCount = 0
                        Handler().postDelayed({
                            processing = false
                            binding.rectView.postInvalidate()
                        }, 4000)
                    }
                } else if (!lastEmployeeCode.equals(dataObject!!.employeeCode, ignoreCase = true)) {
                    // Safe-entry mode goes through onFaceResult. Otherwise the result is shown and
                    // spoken and, on success, saved, used to update the template and uploaded.
                    if (mPresenter.getSafeEntryCheckInOut(cameraType)) {
                        onFaceResult(dataObject, isFaceFound, message)
                    } else {
                        showSuccessAlert(message, dataObject.name, dataObject.employeeCode, isFaceFound)
                        mPresenter.startSpeak(message)
                        addressTextView.text = ""
                        // Counted from when the alert appears; the alert's own dismiss schedules a
                        // further 2-second reset.
                        Handler().postDelayed({
                            processing = false
                            binding.rectView.postInvalidate()
                        }, 2000)
                        if (isFaceFound) {
                            faceObject!!.isSecondScan = false
                            lastEmployeeCode = dataObject.employeeCode
                            // Set on the record before saveClockIn copies it into ClockData.
                            dataObject.punchAction = "0"
                            saveClockIn(dataObject)
                            mPresenter.updateFaceTemplate(dataObject)
                            mPresenter.uploadData(dataObject.imageByte, dataObject.cardNumber, dataObject.percentage)
                        } else {
                            faceObject!!.isSecondScan = false
                            lastEmployeeCode = ""
                        }
                    }
                } else {
                    // Same employee scanned again
                    faceObject!!.isSecondScan = true
                    scanPending = false
                    retryCount = 0
                    // Example: employee E1 clocks in and is recognized again. This text shows and
                    // scanning resumes after 4 s, with nothing saved.
                    addressTextView.text = "Face already Scanned."
                    Handler().postDelayed({
                        processing = false
                        binding.rectView.postInvalidate()
                    }, 4000)
                }
            }

            // Only a recognized face reaches the supervisor check; otherwise the user is offered
            // retry or manual authorization.
            1 -> if (isFaceFound) {
                mPresenter.isSupervisor(dataObject!!.employeeCode, 204)
            } else {
                showAuthorizationPopup()
            }
        }
    }

    /**
     * Builds one ClockData stamped with the current time, with both string fields in the same
     * month-first pattern. Location fields are filled only when a job is required and a location
     * fix is known, and are left unset otherwise. currentDataObject is cleared afterwards.
     */
    private fun saveClockIn(dataObject: DataObject) {
        if (isFinishing) {
            return
        }
        val clockData = ClockData()
        clockData.createdDate = Date()
        clockData.createdDateString = Util.getDate(Date(), "MM-dd-yyyy HH:mm:ss")
        clockData.clockTimeD = Util.getDate(Date(), "MM-dd-yyyy HH:mm:ss")
        clockData.employeeCode = dataObject.employeeCode
        clockData.name = dataObject.name
        clockData.cardNoC = dataObject.cardNumber
        clockData.punchAction = dataObject.punchAction
        if (mPresenter.getJobRequired()) {
            if (mLastLocation != null) {
                clockData.latN = mLastLocation!!.latitude.toString()
                clockData.lngN = mLastLocation!!.longitude.toString()
                clockData.locationNameC = mLastLocationAddress
            }
        }
        mPresenter.saveClockInDetails(clockData)
        currentDataObject = null
    }

    /**
     * Needs createRecyclerView first, which onFaceMatched calls just before. The list is refilled
     * in place because the adapter holds the same ArrayList.
     */
    private fun showEmployeeList(dataObjects: ArrayList<DataObject>?) {
        val popuplayout = findViewById<ViewGroup>(R.id.employee_list_popup)
        popuplayout.visibility = View.VISIBLE
        employeeRecyclerView!!.visibility = View.VISIBLE
        employeeDataArrayList!!.clear()
        if (dataObjects != null) {
            employeeDataArrayList!!.addAll(dataObjects)
        }
        employeeAdapter!!.notifyDataSetChanged()
    }

    /**
     * On success this either passes the employee to showQRCode or parks it in currentDataObject.
     * On failure it shows and speaks the message and forgets the last code, so the next scan
     * counts as new.
     */
    private fun onFaceResult(dataObject: DataObject, isFaceFound: Boolean, message: String) {
        if (isFaceFound) {
            if (mPresenter.isShowFaceNRICAPI(cameraType)) {
                showQRCode(dataObject, isFaceFound, message)
            } else {
                currentDataObject = dataObject
            }
        } else {
            showSuccessAlert(
                message,
                dataObject.name,
                dataObject.employeeCode,
                isFaceFound
            )
            mPresenter.startSpeak(message)
            faceObject!!.isSecondScan = false
            lastEmployeeCode = ""
        }
    }
    fun showQRCode(dataObject: DataObject, isFaceFound: Boolean, message: String) {}

    /**
     * Launches a ZXing scan limited to 1D formats, with a beep and without a locked orientation.
     */
    fun showQrScanner() {
        val integrator = IntentIntegrator(this)
        integrator.setDesiredBarcodeFormats(IntentIntegrator.ONE_D_CODE_TYPES)
        integrator.setPrompt("Scan your NRIC")
        integrator.setBeepEnabled(true)
        integrator.setOrientationLocked(false)
        integrator.initiateScan()
    }

    /**
     * position indexes employeeDataArrayList, the list the adapter shows. On YES the 30-second
     * auto-finish restarts, the list hides, and the chosen employee goes through
     * handleRecognizedPerson as a success with an empty message before saveTemplate runs.
     */
    override fun onPersonClickListener(isClicked: Boolean?, position: Int) {
        val dataObject = employeeDataArrayList!![position]
        AlertHandler.showAlertDialog(
            "Do you want to clock in as " + dataObject.name + "?",
            "YES",
            "NO",
            this
        ) { isOkay ->
            if (isOkay!!) {
                dismissClockInView()
                findViewById<ViewGroup>(R.id.employee_list_popup).visibility = View.GONE
                employeeRecyclerView!!.visibility = View.GONE
                handleRecognizedPerson(dataObject, true, "")
                mPresenter.saveTemplate(dataObject)
            }
        }
    }
    /**
     * Rebuilds the list, the layout manager and the adapter on each multi-match, so
     * showEmployeeList always fills a fresh list.
     */
    fun createRecyclerView() {
        employeeDataArrayList = ArrayList()
        linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager!!.orientation = LinearLayoutManager.VERTICAL
        employeeRecyclerView = findViewById(R.id.employee_recycler_view)
        employeeRecyclerView!!.layoutManager = linearLayoutManager
        employeeRecyclerView!!.isNestedScrollingEnabled = false
        employeeRecyclerView!!.setHasFixedSize(false)
        employeeAdapter = AttendanceEmployeeAdaptor(employeeDataArrayList, this, this)
        employeeRecyclerView!!.adapter = employeeAdapter
    }

    /**
     * Hides the soft keyboard from whichever view holds focus; with no focused view there is
     * nothing to hide.
     */
    fun hideKeyBoard() {
        try {
            val focusedView = currentFocus
            if (focusedView != null) {
                val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputMethodManager.hideSoftInputFromWindow(focusedView.windowToken, 0)
            }
        } catch (e: NullPointerException) {
            e.printStackTrace()
        }
    }

    // Lets the user pick the right employee by entering an employee code or card number
    fun showNotYouAlert(dataObjects: ArrayList<DataObject>?, isFaceFound: Boolean?, message: String?) {
        // While this is true, the 30 s timer in dismissClockInView does not finish the activity. A
        // matching code or the cancel button clears it.
        notYouShown = true
        val builder = AlertDialog.Builder(this)
        // Not cancelable, so only the submit or cancel buttons leave the dialog.
        builder.setCancelable(false)
        val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_popup_not_you, null)
        val employeeCodeText = dialogView.findViewById<EditText>(R.id.et_employee_code)
        val cancelButton = dialogView.findViewById<AppCompatButton>(R.id.btn_cancel)
        dialogView.findViewById<AppCompatButton>(R.id.btn_submit).setOnClickListener { view ->
            hideKeyBoard()
            val enteredCode = employeeCodeText.text.toString()
            // Example: typing "e1" matches an entry whose cardNumber or employeeCode is "E1".
            // handleRecognizedPerson runs for every matching entry, while an unmatched code only
            // shows a toast and keeps the dialog open.
            if (enteredCode == "") {
                Toast.makeText(applicationContext, "Please enter employee code / card number", Toast.LENGTH_SHORT).show()
            } else if (dataObjects != null) {
                var found = false
                for (dataObject in dataObjects) {
                    if (!enteredCode.equals(dataObject.cardNumber, ignoreCase = true) &&
                        !enteredCode.equals(dataObject.employeeCode, ignoreCase = true)) {
                        continue
                    }
                    found = true
                    notYouShown = false
                    handleRecognizedPerson(dataObject, isFaceFound!!, message!!)
                }
                if (!found) {
                    Toast.makeText(applicationContext, "No records found. Please try again.", Toast.LENGTH_SHORT).show()
                }
            }
        }
        builder.setView(dialogView)
        // Stored so handleRecognizedPerson can dismiss it once an employee is chosen.
        notYouDialog = builder.create()
        if (notYouDialog!!.window != null) {
            notYouDialog!!.window!!.attributes.windowAnimations = R.style.alertDialogAnimation
        }
        if (!isFinishing) {
            notYouDialog!!.show()
        }
        // Cancel re-opens scanning at once and starts the 30-second auto-finish.
        cancelButton.setOnClickListener { view ->
            notYouDialog!!.dismiss()
            notYouShown = false
            processing = false
            binding.rectView.postInvalidate()
            dismissClockInView()
        }
    }

    /**
     * Shows the success or failure popup. Success shows "code - name", the current HH:mm time and
     * the message as title; failure shows the message and can be cancelled or tapped. In both
     * cases the dialog closes itself after 2 s, scanning re-opens 2 s later, and the 30-second
     * auto-finish restarts.
     */
    fun showSuccessAlert(
        message: String?,
        name: String,
        employeeCode: String,
        isSuccess: Boolean
    ) {
        val dialog: android.app.AlertDialog
        val builder: android.app.AlertDialog.Builder
        var imageView: AppCompatImageView? = null
        val dialogHandler: Handler
        builder = android.app.AlertDialog.Builder(this)
        builder.setCancelable(false)

        val layoutInflater = LayoutInflater.from(this)
        val viewResult: View
        dialogHandler = Handler()
        if (isSuccess) {
            viewResult = layoutInflater.inflate(R.layout.success_popup, null)
            val name1 = viewResult.findViewById<TextView>(R.id.text_view_name)
            val time = viewResult.findViewById<TextView>(R.id.text_view_time)
            name1.text = message
            name1.text = "$employeeCode - $name"
            time.text = Util.getDate(Date(), "HH:mm")
            val title = viewResult.findViewById<TextView>(R.id.text_view_title)
            title.text = message
            builder.setView(viewResult)
        } else {
            viewResult = layoutInflater.inflate(R.layout.failure_popup, null)
            val name1 = viewResult.findViewById<TextView>(R.id.text_view_name)
            name1.visibility = View.VISIBLE
            name1.text = message
            builder.setView(viewResult)
            builder.setCancelable(true)
            imageView = viewResult.findViewById(R.id.dialog_imageview)
        }
        dialog = builder.create()

        if (dialog.window != null) {
            val window = dialog.window
            window!!.attributes.windowAnimations = R.style.alertDialogAnimation
        }
        if (!isFinishing) {
            dialog.show()

            // On tablets the dialog takes half the screen width; a 1600-pixel-wide display gives
            // 800.
            if (AttendanceFaceRegisterActivity.isTablet(this)) {
                val displayMetrics = DisplayMetrics()
                windowManager.defaultDisplay.getMetrics(displayMetrics)
                val displayWidth = displayMetrics.widthPixels
                val layoutParams = WindowManager.LayoutParams()
                layoutParams.copyFrom(dialog.window!!.attributes)
                val dialogWindowWidth = (displayWidth * 0.50f).toInt()
                layoutParams.width = dialogWindowWidth
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
                dialog.window!!.attributes = layoutParams
            }
            // isFinishing guards only the dismiss and the delayed reset. The counters and the
            // auto-finish timer are reset either way.
            dismissRunnable = Runnable {
                if (!isFinishing) {
                    dialog.dismiss()
                    Handler().postDelayed({
                        processing = false
                        binding.rectView.postInvalidate()
                    }, 2000)
                }
                scanPending = false
                retryCount = 0 //reset
                dismissClockInView()
            }
            dialogHandler.postDelayed(dismissRunnable!!, 2000)
        }

        // Only the failure layout sets imageView. A tap does the same work as the timer and
        // removes the pending auto-dismiss so it does not run twice.
        imageView?.setOnClickListener { view ->
            if (!isFinishing) {
                dialog.dismiss()
                Handler().postDelayed({
                    processing = false
                    binding.rectView.postInvalidate()
                }, 2000)
            }
            scanPending = false
            retryCount = 0 //reset
            dismissClockInView()
            dialogHandler.removeCallbacks(dismissRunnable!!)
        }
    }

    /**
     * FaceHandler is built and run off the UI thread, and its result arrives in onFaceMatched.
     * Each call replaces faceHandler with a new instance.
     */
    fun faceHandle(bitmap: Bitmap, checkCustom: Boolean) {
        // Create the FaceHandler and run it from a background thread
        Thread {
            faceHandler = FaceHandler(this, this)
            faceHandler!!.execute(bitmap)
        }.start()
    }

    /**
     * Choosing Retry clears the scan state and re-opens scanning immediately, without the usual
     * 2-second wait.
     */
    fun showAuthorizationPopup()
    {
        AlertHandler.showAlertDialog(
            "Face Verification failed.",
            "Do you want to manually Authorize?",
            "Retry",
            this
        ) { isOkay ->
            if (isOkay!!)
            {
                val bundle = Bundle()
                bundle.putBoolean("isFromLogin", true)
            } else {
                // user wants to try again
                scanPending = false
                retryCount = 0
                processing = false
                binding.rectView.postInvalidate()
            }
        }
    }

    /**
     * Reached after the third consecutive miss. cameraType 0 shows the failure popup, 1 offers
     * manual authorization, and other types show nothing.
     */
    fun showFailureForCameraType(isAvailable: Boolean, message: String)
    {
        when (cameraType) {
            0 -> {
                showSuccessAlert(message, "", "", isAvailable)
            }
            1 -> {
                showAuthorizationPopup()
            }
        }

    }

    /**
     * Keeps a single 30-second timer that finishes the activity unless the not-you dialog is open.
     * The previous timer is removed first, so repeated calls postpone the timer rather than stack.
     * clockInRunnable is always set together with clockInHandler, and cameraType 2 never
     * auto-finishes.
     */
    fun dismissClockInView() {
        if (cameraType != 2) {
            if (clockInHandler != null) {
                clockInHandler!!.removeCallbacks(clockInRunnable!!)
            }
            clockInHandler = Handler()
            clockInRunnable = Runnable {
                if (!notYouShown) {
                    finish()
                }
            }
            clockInHandler!!.postDelayed(clockInRunnable!!, 30000)
        }
    }


    /**
     * Compresses to JPEG at quality 50 and returns the bytes; the bitmap itself is not changed.
     */
    fun getByteArrayFromBitMap(bitmap:Bitmap) :ByteArray {
        //get the byte array of the bitmap
        val stream = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream)
        return stream.toByteArray()

    }
    /**
     * Tracks landmarks and classifications, reports only the most prominent face and ignores faces
     * smaller than 35% of the frame. Classification is what supplies the eye-open probabilities
     * used in cropFaceBitmap.
     */
    private fun createFaceDetector(context: Context):FaceDetector
    {
        val detector =
            FaceDetector.Builder(context)
                .setLandmarkType(FaceDetector.ALL_LANDMARKS)
                .setClassificationType(FaceDetector.ALL_CLASSIFICATIONS)
                .setTrackingEnabled(true)
                .setMode(FaceDetector.FAST_MODE )
                .setProminentFaceOnly(true)  // optimize for single, relatively large face
                .setMinFaceSize(0.35f) // determine the size of face which will be detected by detector relative to the size of the processing frame.
                .build()

        val dm = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(dm)

        // Check for the presence of the detector
        if (!detector.isOperational()) {
            Log.w("facedetector", "Face detector dependencies are not yet available.")
        }
        // A non-operational detector is still returned. cropFaceBitmap then skips detection and
        // only schedules the processing reset.
        return detector


    }
    /**
     * Returns JPEG bytes of the first detected face, or of the whole bitmap when no face is found,
     * the detector is not operational or the face reaches the left or right edge. An exception
     * leaves an empty array. The detector is released before returning.
     */
    fun cropFace(tempBitmap: Bitmap):ByteArray {
        var stream = ByteArray(0)
        try {

            if (faceDetector!!.isOperational) {

                val frame =
                    Frame.Builder().setBitmap(tempBitmap).build()
                val faces = faceDetector!!.detect( frame )

                if (faces.size() > 0 ) {
                    val face = faces[faces.keyAt(0)] as Face

                    //Crops the bitmap based on the face
                    val x = face.position.x.toInt()
                    // The crop must fit strictly inside the width: x = 0, or x + width equal to
                    // the bitmap width, falls back to the whole image.
                    if (x > 0 && face.width.toInt() + x < tempBitmap.width) {
                        val bitmap = Bitmap.createBitmap(tempBitmap, x, maxOf(0, face.position.y.toInt() - 50), face.width.toInt(), face.height.toInt())
                        stream = getByteArrayFromBitMap(bitmap)
                    } else {
                        stream = getByteArrayFromBitMap(tempBitmap)
                    }
                } else {
                    stream = getByteArrayFromBitMap(tempBitmap)
                }
            } else {
                stream = getByteArrayFromBitMap(tempBitmap)
            }

        } catch (e: java.lang.Exception) {
        }

        faceDetector!!.release()
        return stream
    }

    /**
     * Gate between an accepted frame and FaceHandler. Only a single face with a near-frontal pose,
     * both eyes open and horizontal room is cropped and sent on; every other case schedules the
     * 2-second processing reset. Returns the crop when one was sent, otherwise the input, and any
     * exception closes the screen.
     */
    fun cropFaceBitmap(tempBitmap: Bitmap):Bitmap {
        var tb = tempBitmap
        try {
            if (!faceDetector!!.isOperational) {
                getByteArrayFromBitMap(tempBitmap)
                val regBitmap = Handler()
                regBitmap.postDelayed(Runnable { processing = false
                    binding.rectView.postInvalidate() }, 2000)
            } else {
                val frame =
                    Frame.Builder().setBitmap(tempBitmap).build()
                val faces = faceDetector!!.detect(frame)
                if (faces.size() > 0) {
                    if (faces.size() == 1) {
                        val face =
                            faces[faces.keyAt(0)] as Face  //Key at Sparse Array returns the only defined face


                        val eulerY = face.eulerY
                        // Head is rotated to the right rotY degrees

                        val eulerZ = face.eulerZ
                        // Head is tilted sideways rotZ degrees

                        val eulerX = face.eulerX // Head is rotated upward rotX degrees
                        val leftEyeOpen = face.isLeftEyeOpenProbability
                        val rightEyeOpen = face.isRightEyeOpenProbability
                        // Example: eulerX 10, eulerY -5, eulerZ 3 passes, while a head turned to
                        // eulerY 25 fails even with both eyes open.
                        val poseValid = eulerX >= -15 && eulerX <= 15 &&
                                eulerY >= -20 && eulerY <= 20 &&
                                eulerZ >= -10 && eulerZ <= 10
                        // Both probabilities must exceed 0.99. The detector reports -1 when it
                        // cannot compute a probability, which also fails here.
                        val eyesValid = leftEyeOpen > 0.99 && rightEyeOpen > 0.99
                        if (poseValid && eyesValid) {


                            //Crops the bitmap based on the face
                            val x = face.position.x.toInt()
                            if (x > 0 && face.width.toInt() + x < tempBitmap.width) {
                                // The crop starts 50 px above the detected top, but never above
                                // the frame's top edge.
                                val croppedBitmap = Bitmap.createBitmap(tempBitmap, x, maxOf(0, face.position.y.toInt() - 50), face.width.toInt(), face.height.toInt())


                                try {
                                    getByteArrayFromBitMap(croppedBitmap)
                                    // Hands the crop to FaceHandler. processing stays set until
                                    // one of the outcome paths reached from onFaceMatched clears
                                    // it.
                                    faceHandle(croppedBitmap, false)
                                } catch (e: Exception) {
                                    // A failure while starting recognition releases the detector
                                    // and closes the screen.
                                    faceDetector!!.release()
                                    finish()
                                    return croppedBitmap
                                }
                                tb = croppedBitmap
                            } else {
                                getByteArrayFromBitMap(tempBitmap)
                                val regBitmap = Handler()
                                regBitmap.postDelayed(Runnable { processing = false
                                    binding.rectView.postInvalidate() }, 2000)
                            }
                        } else {
                            getByteArrayFromBitMap(tempBitmap)
                            val regBitmap = Handler()
                            regBitmap.postDelayed(Runnable { processing = false
                                binding.rectView.postInvalidate() }, 2000)
                        }
                        // Cleared after any single-face frame, so the next taken frame shows the
                        // wait hint again.
                        faceCapturing = false
                    } else {
                        val addressTextView = findViewById<TextView>(R.id.address_text_view)
                        addressTextView.text = "Multiple Faces found."
                        getByteArrayFromBitMap(tempBitmap)
                        val regBitmap = Handler()
                        regBitmap.postDelayed(Runnable { processing = false
                            // Set together with the reset so the next frame keeps the "Multiple
                            // Faces found." text instead of the wait hint.
                            faceCapturing = true
                            binding.rectView.postInvalidate()}, 2000)
                    }

                } else {
                    getByteArrayFromBitMap(tempBitmap)
                    val regBitmap = Handler()
                    regBitmap.postDelayed(Runnable {
                        processing = false
                        binding.rectView.postInvalidate()
                    }, 2000)
                }
            }
        } catch (e: Exception) {
            // Any detection error releases the detector and closes the screen.
            faceDetector!!.release()
            finish()
        }


        return tb
    }


}
