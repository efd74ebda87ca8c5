/*
 * Draws two concentric circles centred in the view: the outer one in the style's light colour and
 * the inner one in its main colour. Setting style swaps both paint colours and invalidates, so the
 * next onDraw uses the new colours.
 */
package com.ixvitix.jiuxg.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.ixvitix.jiuxg.R
import com.ixvitix.jiuxg.data.StyleType

/**
 * The practice ball: a light outer sphere with the water inside, both in the style's colours.
 */
class WaterBallView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Declared before the init block, which calls applyColors and so needs both paints to exist
     * already.
     */
    private val shellPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val waterPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    var style: StyleType = StyleType.ZEN_COLOR
        set(value) {
            field = value
            applyColors()
            invalidate()
        }

    init {
        applyColors()
    }

    private fun applyColors() {
        val (water, light) = when (style) {
            StyleType.ZEN_COLOR -> context.getColor(R.color.water) to context.getColor(R.color.water_light)
            StyleType.CLASSIC -> context.getColor(R.color.gold) to context.getColor(R.color.gold_light)
            StyleType.PURE -> context.getColor(R.color.ink) to context.getColor(R.color.paper_card)
        }
        waterPaint.color = water
        shellPaint.color = light
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val cx = width / 2f
        val cy = height / 2f
        // The ball fits the shorter side: in a 200 by 100 view r is 50 and the water circle's
        // radius is 42.5, leaving a 7.5 px shell ring.
        val r = minOf(width, height) / 2f
        canvas.drawCircle(cx, cy, r, shellPaint)
        canvas.drawCircle(cx, cy, r * 0.85f, waterPaint)
    }
}
