/*
 * Draws a circular noise gauge made of layered discs, a gradient-coloured 280-degree arc and a
 * needle that animates towards a target angle. Callers pass a level to changeNoiseValue, which
 * maps it to an angle between 30 and 330 degrees and requests a redraw. Each onDraw paints the
 * static layers, then drawIndicator moves currentDegrees one step and schedules the next frame
 * with postInvalidateDelayed until the needle reaches the target. The shader and the bounding
 * rectangles are built on the first draw from the view's size and reused after that.
 */
package com.torririx.amplitest.gauge

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.SweepGradient
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.brataza.amplitest.R
import com.torririx.amplitest.Log
import kotlin.math.roundToInt
import kotlin.math.roundToLong

class GaugeView @JvmOverloads
constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint()
    private val circlePaint = Paint()
    private val externalCirclePaint = Paint()
    private val internalCirclePaint = Paint()
    private val internalBackgroundCirclePaint = Paint()
    private val indicatorPaint = Paint()
    private val transparentContourPaint = Paint()
    private val indicatorInternalCirclePaint = Paint()

    private val circle = Path()
    private val internalBackgroundCircle = Path()
    private val indicatorPath = Path()

    private val gradientMatrix = Matrix()
    private val indicatorTransformMatrix = Matrix()

    private val firstGradient = ContextCompat.getColor(context, R.color.gaugeGradientOne)
    private val secondGradient = ContextCompat.getColor(context, R.color.gaugeGradientTwo)
    private val thirdGradient = ContextCompat.getColor(context, R.color.gaugeGradientThree)
    private val fourthGradient = ContextCompat.getColor(context, R.color.gaugeGradientFour)
    private val fifthGradient = ContextCompat.getColor(context, R.color.gaugeGradientFive)

    private var sweep: SweepGradient? = null

    private val gradientColors = intArrayOf(
        firstGradient,
        secondGradient,
        thirdGradient,
        fourthGradient,
        fifthGradient,
        firstGradient,
        firstGradient
    )

    private val sweepPositions = floatArrayOf(
        0f,
        0.2f,
        0.55f,
        0.75f,
        0.85f,
        0.9f,
        1f
    )

    private var archBounds: RectF? = null
    private var indicatorArchBounds: RectF? = null
    private var bounds: RectF? = null

    // currentDegrees is the angle the needle is drawn at, toReachDegrees is its target, and
    // startingAnimationDegrees is where the current movement began; degreesDelta and idealOffset
    // come from the last two.
    private var currentDegrees = 0
    private var toReachDegrees = 30
    private var startingAnimationDegrees = 0

    private var needleMovementDuration: Double = 350.0
    // About 16.67 ms per frame, so a movement spans round(350 / 16.67) = 21 frames;
    // postInvalidateDelayed rounds the delay to 17 ms.
    private var invalidationFrequency: Double = 1000.0 / 60

    companion object{
        private const val TAG = "GaugeView"
    }
    private val degreesDelta: Int
        get() = toReachDegrees - startingAnimationDegrees

    // Degrees per frame so the needle covers the delta within needleMovementDuration
    private var idealOffset: Int = 1
        get() = if ((degreesDelta / (needleMovementDuration / invalidationFrequency).roundToInt()) == 0)
            // Integer division truncates, so a delta smaller than 21 gives 0 and is replaced by
            // one degree in its direction. For example, a delta of 180 gives 180 / 21 = 8 degrees
            // per frame, and a delta of -10 gives -1.
            if (degreesDelta > 0) 1 else -1 else degreesDelta / (needleMovementDuration / invalidationFrequency).roundToInt()

    init {

        setLayerType(LAYER_TYPE_HARDWARE, indicatorPaint)

        paint.isAntiAlias = true
        paint.strokeCap = Paint.Cap.ROUND
        paint.style = Paint.Style.STROKE

        circlePaint.isAntiAlias = true
        circlePaint.color = Color.WHITE

        externalCirclePaint.isAntiAlias = true
        externalCirclePaint.color = Color.parseColor("#ABABAB")

        internalCirclePaint.isAntiAlias = true
        internalCirclePaint.color = ContextCompat.getColor(context, R.color.externalcircle)

        internalBackgroundCirclePaint.isAntiAlias = true

        internalBackgroundCirclePaint.color = Color.parseColor("#ABABAB")

        transparentContourPaint.isAntiAlias = true
        transparentContourPaint.color = ContextCompat.getColor(context, R.color.externalcircle)
        transparentContourPaint.strokeWidth = dpToPx(10)

        indicatorInternalCirclePaint.isAntiAlias = true
        indicatorInternalCirclePaint.color = Color.WHITE

        indicatorPaint.isAntiAlias = true

        indicatorPaint.color = Color.BLACK

        indicatorPath.fillType = Path.FillType.EVEN_ODD
    }

    override fun onDraw(canvas: Canvas) {
        paint.strokeWidth = dpToPx(25)
        indicatorInternalCirclePaint.strokeWidth = dpToPx(10)
        indicatorPaint.strokeWidth = dpToPx(10)

        if (sweep == null) {
            // With the 100-degree rotation, the arc from 130 to 410 degrees covers sweep positions
            // (130-100)/360 ≈ 0.083 to (410-100)/360 ≈ 0.861, so the stops at 0.9 and 1 only
            // colour the gap below the arc.
            gradientMatrix.setRotate(100f, (width / 2f), (height / 2f))
            sweep = SweepGradient((width / 2f), (height / 2f), gradientColors, sweepPositions)
            sweep?.setLocalMatrix(gradientMatrix)
            paint.shader = sweep
        }

        if (archBounds == null){
            archBounds = RectF()
            // The radius is width/2 - 20dp; its box is inset by another 20dp for the arc and
            // halved for the needle length.
            circle.addCircle((width/2f), (height/2f), (width/2f - dpToPx(20)), Path.Direction.CW)
            circle.computeBounds(archBounds!!, false)
        }

        if (bounds == null){
            // Radius width/2 - 90dp; only its bounds are used, to place and size the needle.
            internalBackgroundCircle.addCircle(width/2f, height/2f, (width/2f - dpToPx(90)), Path.Direction.CW)
            bounds = RectF()
            internalBackgroundCircle.computeBounds(bounds!!, false)
        }


        // Layers are drawn back to front: grey rim, white disc 15dp smaller, the arc, then grey
        // and coloured inner discs 65dp and 80dp in from the edge, with the needle on top.
        canvas.drawCircle(	width / 2f,	height / 2f, width / 2f, externalCirclePaint)
        canvas.drawCircle(	width / 2f,	height / 2f, width / 2f - dpToPx(15),	circlePaint)

        // Insetting by a further 20dp gives an arc of radius width/2 - 40dp that starts at 130
        // degrees, clockwise from three o'clock, and leaves an 80-degree gap at the bottom.
        canvas.drawArc(
            archBounds!!.left + dpToPx(20),
            archBounds!!.top + dpToPx(20),
            archBounds!!.right - dpToPx(20),
            archBounds!!.bottom - dpToPx(20),
            130f, 280f, false, paint
        )

        canvas.drawCircle(width / 2f, height / 2f, (width / 2f - dpToPx(65)), internalBackgroundCirclePaint)

        canvas.drawCircle(width / 2f, height / 2f, (width / 2f - dpToPx(80)), internalCirclePaint)

        // The pivot sits 15dp above the centre, and the needle length archBounds.height/2 - 20dp
        // equals width/2 - 40dp, which is the arc's radius.
        drawIndicator(
											canvas,
											bounds!!.centerX(), bounds!!.centerY() - dpToPx(15),
											bounds!!.width() + dpToPx(15), archBounds!!.height()/2 - dpToPx(20)
                )
    }

    private fun drawIndicator(
        canvas: Canvas,
        originX: Float, originY: Float, size: Float, height: Float
    ) {

        // Once a movement has finished, the angle stays unchanged.
        currentDegrees += if (!animationEnded()) getApproximatedSpeed() else 0

        if (indicatorArchBounds == null){

            // The needle head is a half circle of radius size/5 around the pivot.
            val diff = size/5
            indicatorArchBounds = RectF(originX-diff, originY-diff, originX+diff, originY+diff)
        }

        indicatorPath.reset()
        // Sweeping -180 degrees from three o'clock traces the upper half of the head, and the line
        // then runs straight down to the tip, so at 0 degrees the needle points down.
        indicatorPath.addArc(indicatorArchBounds!!, 0f, -180f)
        indicatorPath.lineTo(originX, originY + height)
        indicatorPath.close()

        // Positive angles turn clockwise on screen around the pivot, so 30 to 330 swings the
        // needle from lower left, over the top, to lower right.
        indicatorTransformMatrix.setRotate(currentDegrees.toFloat(), originX, originY)

        indicatorPath.transform(indicatorTransformMatrix)

        canvas.drawPath(indicatorPath, indicatorPaint)
        // Two discs cover the pivot: a ring of radius size/10 and a white centre of radius
        // size/20.
        canvas.drawCircle(
            originX,
            originY,
            size / 10,
            transparentContourPaint
        )
        canvas.drawCircle(
            originX,
            originY,
            size / 20,
            indicatorInternalCirclePaint
        )

        // The frame loop stops once the target is reached; changeNoiseValue restarts it through
        // invalidate.
        if (!animationEnded())
            postInvalidateDelayed(invalidationFrequency.roundToLong())
    }

    // Compares the absolute angle with the target, which is always between 30 and 330. On a match
    // it also stores the angle as the new start, so degreesDelta becomes zero.
    private fun animationEnded() =
        if (Math.abs(currentDegrees) == toReachDegrees) {
            startingAnimationDegrees = currentDegrees
            true
        } else
            false


    // Within one ideal step of the target it switches to single-degree steps, so the needle lands
    // exactly on the target. Example: from 30 to 210 with steps of 8, the needle passes 198 and
    // jumps to 206, which lies in 202..218, then moves through 207, 208 and 209 to 210.
    private fun getApproximatedSpeed(): Int =
        if (Math.abs(currentDegrees) in (toReachDegrees - Math.abs(idealOffset)..toReachDegrees + Math.abs(idealOffset)))
            if (degreesDelta > 0) 1 else -1
        else
            idealOffset


    fun changeNoiseValue(newValue: Float) {

        toReachDegrees = noiseToDegrees(newValue)

        if (toReachDegrees > MAX_VALUE_DEGREES) {
            toReachDegrees = MAX_VALUE_DEGREES
        } else if (toReachDegrees < MIN_VALUE_DEGREES) {
            toReachDegrees = MIN_VALUE_DEGREES
        }

        // Measuring from the angle currently drawn makes the step size depend on the remaining
        // distance, even when a movement is interrupted.
        startingAnimationDegrees = currentDegrees

        invalidate()
    }

    private fun dpToPx(dp: Int): Float {
        // Uses the system display density, not this view's own resources.
        return dp * Resources.getSystem().displayMetrics.density
    }

    private fun pxToDp(px: Int): Int {
        return (px / Resources.getSystem().displayMetrics.density).toInt()
    }

    // Piecewise mapping of the noise level to a needle angle
    private fun noiseToDegrees(noise: Float): Int{
        Log.d(TAG, "The noise value is: $noise")
        // Examples: 0 maps to 30, 64 to 158, 65 to 170, 75 to 210, 90 to 300 and 109 to 319.
        // Anything above 109 maps to 330, anything below 0 to 30.
        return when(val noiseVal: Int = noise.roundToInt()){
           in 0..64 -> 30 + noiseVal * 2
           in 65..74 -> 170 + (noiseVal - 65) * 4
           in 75..89 -> 210 + (noiseVal - 75) * 6
           in 90..109 -> 210 + noiseVal
           else -> if (noiseVal < 0) MIN_VALUE_DEGREES else MAX_VALUE_DEGREES
        }
    }

    // These limits give the needle 330 - 30 = 300 degrees of travel.
    private val MAX_VALUE_DEGREES = 330
    private val MIN_VALUE_DEGREES = 30

}
