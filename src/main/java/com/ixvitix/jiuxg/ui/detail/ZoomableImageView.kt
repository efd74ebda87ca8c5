/*
 * Shows a drawable through an image matrix that the user can pan with one finger, pinch-zoom
 * between a fit-to-view minimum and a fixed maximum, and double-tap to zoom in or out. Each touch
 * event goes first to a scale detector and a double-tap detector, then to a small NONE/DRAG/ZOOM
 * mode machine that translates the matrix while dragging. The single `matrix` is the state every
 * path edits, and each edit takes effect only when it is reassigned to `imageMatrix`.
 * `fitImageToScreen` resets the matrix and recomputes `minScale` whenever the view size or the
 * drawable changes.
 */
package com.ixvitix.jiuxg.ui.detail

import android.content.Context
import android.graphics.Matrix
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView

class ZoomableImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    // State definitions
    companion object {
        private const val NONE = 0
        private const val DRAG = 1
        private const val ZOOM = 2
    }
    
    // Core
    private var modeState = NONE
    private var viewWidth = 0
    private var viewHeight = 0
    
    private val matrix = Matrix()
    private val savedMatrix = Matrix()
    /**
     * Finger position from the previous event; each move translates by the distance from here.
     */
    private var last = PointF()
    
    // Zoom limits
    private var minScale = 1f
    private var maxScale = 4f
    
    // Gesture detectors
    private var scaleGestureDetector: ScaleGestureDetector
    private var gestureDetector: GestureDetector

    init {
        // Only the MATRIX scale type makes the view draw with `imageMatrix`; with other scale
        // types the matrix edits below would have no visible effect.
        scaleType = ImageView.ScaleType.MATRIX
        matrix.setTranslate(1f, 1f)
        imageMatrix = matrix
        
        scaleGestureDetector = ScaleGestureDetector(context, ScaleListener())
        gestureDetector = GestureDetector(context, GestureListener())
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        viewWidth = w
        viewHeight = h
        // A drawable set before layout is fitted while the sizes are still 0, giving a `minScale`
        // of 0, so it is fitted again here once real sizes are known.
        if (drawable != null) {
            fitImageToScreen()
        }
    }

    override fun setImageResource(resId: Int) {
        super.setImageResource(resId)
        fitImageToScreen()
    }

    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        fitImageToScreen()
    }
    
    private fun fitImageToScreen() {
        val d = drawable ?: return

        val dw = d.intrinsicWidth.toFloat()
        val dh = d.intrinsicHeight.toFloat()

        // Resize image to fit viewWidth and viewHeight
        val scaleX = viewWidth / dw
        val scaleY = viewHeight / dh
        // The smaller ratio makes the whole image fit. For example, a 1080x1920 view and a
        // 2000x1000 image give 0.54 and 1.92, so `minScale` is 0.54.
        minScale = scaleX.coerceAtMost(scaleY) // Fit entirely screen initially
        
        // Replace the matrix with the fitting scale
        matrix.setScale(minScale, minScale)
        
        imageMatrix = matrix
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The scale listener may switch `modeState` to ZOOM during this call, before the `when`
        // below reads it.
        scaleGestureDetector.onTouchEvent(event)
        gestureDetector.onTouchEvent(event)

        val curr = PointF(event.x, event.y)

        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                last.set(curr)
                savedMatrix.set(matrix)
                modeState = DRAG
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_POINTER_UP -> {
                modeState = NONE
            }
            MotionEvent.ACTION_MOVE -> {
                if (modeState == DRAG || modeState == ZOOM) {
                    // While zooming, `onScale` has already changed the matrix, so only a drag
                    // translates it here.
                    if (modeState != ZOOM) { // Handle drag manually if not zooming via detector
                        val deltaX = curr.x - last.x
                        val deltaY = curr.y - last.y
                        matrix.postTranslate(deltaX, deltaY)
                        last.set(curr)
                    }
                    imageMatrix = matrix
                }
            }
        }
        return true
    }

    private inner class ScaleListener : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
            savedMatrix.set(matrix)
            modeState = ZOOM
            return true
        }

        override fun onScale(detector: ScaleGestureDetector): Boolean {
            val scaleFactor = detector.scaleFactor
            matrix.postScale(scaleFactor, scaleFactor, detector.focusX, detector.focusY)

            val values = FloatArray(9)
            matrix.getValues(values)
            // MSCALE_X equals the zoom factor because only uniform scales and translations are
            // ever applied.
            val currentScale = values[Matrix.MSCALE_X]
            
            // Pull the scale back within the min/max bounds
            if (currentScale < minScale) {
                // A second scale about the same focus brings the zoom back to the limit. For
                // example, if the current zoom is 5 and the maximum is 4, the factor is 0.8.
                matrix.postScale(minScale / currentScale, minScale / currentScale, detector.focusX, detector.focusY)
            } else if (currentScale > maxScale) {
                matrix.postScale(maxScale / currentScale, maxScale / currentScale, detector.focusX, detector.focusY)
            }

            imageMatrix = matrix
            return true
        }
    }
    
    private inner class GestureListener : GestureDetector.SimpleOnGestureListener() {
        override fun onDoubleTap(e: MotionEvent): Boolean {
             // Toggle zoom
             val values = FloatArray(9)
             matrix.getValues(values)
             val scale = values[Matrix.MSCALE_X]
             
             if (scale > minScale) {
                 // Zoom out to min
                 fitImageToScreen()
             } else {
                 // Zoom in
                 val targetScale = 2f
                 // The scale is applied relative to the current one, around the tap point, so from
                 // a `minScale` of 0.54 the zoom becomes 1.08.
                 matrix.postScale(targetScale, targetScale, e.x, e.y)
                 imageMatrix = matrix
             }
             return true
        }
    }
}
