package app.domain.splash

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import app.R

/**
 * The splash background: the image at bgWidth x bgHeight, covering the screen, slides over duration ms until
 * the given fraction of its overflow beyond the screen has passed.
 */
class LandingSurfaceView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private val background = context.resources.getDrawable(R.drawable.splash_background, null)
    private val bounds = Rect()

    fun init(bgWidth: Int, bgHeight: Int, screenWidth: Int, screenHeight: Int, duration: Int, fraction: Float) {
        bounds.set(0, 0, bgWidth, bgHeight)
        // Runs from 0 to fraction: 1 passes the whole overflow, 0.5 half of it.
        ValueAnimator.ofFloat(0f, fraction).apply {
            this.duration = duration.toLong()
            addUpdateListener {
                val passed = it.animatedValue as Float
                // Negative offsets move the image left and up; with bgWidth 1500, screenWidth 1000
                // and fraction 0.5, it ends at x = -250.
                bounds.offsetTo(-((bgWidth - screenWidth) * passed).toInt(), -((bgHeight - screenHeight) * passed).toInt())
                invalidate()
            }
        }.start()
    }

    override fun onDraw(canvas: Canvas) {
        // Bounds are set on each draw because the animator keeps moving them.
        background.bounds = bounds
        background.draw(canvas)
    }
}
