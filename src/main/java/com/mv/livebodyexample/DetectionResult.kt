/*
 * Holds a face box (four edges), a confidence, a threshold and a face flag as observable
 * properties. Each setter stores its value and then calls notifyPropertyChanged with that
 * property's BR id, so a layout bound to the object redraws. The secondary constructor copies a
 * FaceBox's edges and confidence and sets hasFace, leaving threshold at 0.
 */
package com.mv.livebodyexample

import android.graphics.Rect
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import com.mv.engine.FaceBox
import com.talverix.BR

/**
 * One frame's answer of the engine, bound to the live-body screen's face rectangle.
 */
class DetectionResult() : BaseObservable() {

    @get:Bindable
    var left: Int = 0
        set(value) {
            field = value
            notifyPropertyChanged(BR.left)
        }

    @get:Bindable
    var top: Int = 0
        set(value) {
            field = value
            notifyPropertyChanged(BR.top)
        }

    @get:Bindable
    var right: Int = 0
        set(value) {
            field = value
            notifyPropertyChanged(BR.right)
        }

    @get:Bindable
    var bottom: Int = 0
        set(value) {
            field = value
            notifyPropertyChanged(BR.bottom)
        }

    @get:Bindable
    var confidence: Float = 0f
        set(value) {
            field = value
            notifyPropertyChanged(BR.confidence)
        }

    @get:Bindable
    var threshold: Float = 0f
        set(value) {
            field = value
            notifyPropertyChanged(BR.threshold)
        }

    @get:Bindable
    var hasFace: Boolean = false
        set(value) {
            field = value
            notifyPropertyChanged(BR.hasFace)
        }

    /**
     * Inside the constructor nothing can be observing the object yet, so the notifications fired
     * by these setters reach no callback.
     */
    constructor(faceBox: FaceBox, hasFace: Boolean) : this() {
        left = faceBox.left
        top = faceBox.top
        right = faceBox.right
        bottom = faceBox.bottom
        confidence = faceBox.confidence
        this.hasFace = hasFace
    }

    /**
     * Confidence, threshold and hasFace keep their values, and one notification fires per edge.
     * Returning this lets calls be chained. Example: Rect(10, 20, 110, 140) gives a rectangle 100
     * wide and 120 high in ActivityMainBindingImpl.
     */
    fun updateLocation(rect: Rect): DetectionResult {
        left = rect.left
        top = rect.top
        right = rect.right
        bottom = rect.bottom
        return this
    }
}
