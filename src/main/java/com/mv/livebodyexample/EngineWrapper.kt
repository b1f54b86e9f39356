package com.mv.livebodyexample

import android.content.res.AssetManager
import com.mv.engine.FaceBox
import com.mv.engine.FaceDetector
import com.mv.engine.Live

/**
 * Fronts the native engine: the face detector finds the face of an NV21 frame, the liveness model scores
 * it. Coordinates are those of the frame turned upright by the orientation.
 */
class EngineWrapper(private var assetManager: AssetManager) {

    private var faceDetector: FaceDetector = FaceDetector()
    private var live: Live = Live()

    fun init(): Boolean {
        if (faceDetector.loadModel(assetManager) != 0) {
            return false
        }
        return live.loadModel(assetManager) == 0
    }

    fun destroy() {
        faceDetector.destroy()
        live.destroy()
    }

    fun detect(yuv: ByteArray, width: Int, height: Int, orientation: Int): DetectionResult {
        val boxes = faceDetector.detect(yuv, width, height, orientation)
        if (boxes.isNotEmpty()) {
            val box: FaceBox = boxes[0]
            box.confidence = live.detect(yuv, width, height, orientation, box)
            return DetectionResult(box, true)
        }
        return DetectionResult()
    }
}
