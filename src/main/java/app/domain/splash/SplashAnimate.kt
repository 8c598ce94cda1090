/*
 * Fades in three splash images on staggered delays, then sizes the splash surface view so a 1080
 * by 2021 background covers the screen. Everything happens in one static call. It reads the
 * display size and hides the images. It builds three alpha animators and posts their starts to
 * Handlers. Last, it computes the cover dimensions and passes them to LandingSurfaceView.init.
 */
package app.domain.splash

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.os.Handler
import android.util.DisplayMetrics
import android.view.WindowManager
import android.view.animation.AccelerateInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import app.R

class SplashAnimate {
    companion object {
        fun setAnimation(activity: Activity): Unit {
            val wm = activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val metrics = DisplayMetrics()
            wm.getDefaultDisplay().getMetrics(metrics)

            val screenWidth = metrics.widthPixels
            val screenHeight = metrics.heightPixels

            // Setting alpha to zero here keeps each image hidden during its start delay, since
            // nothing else changes alpha before the animators run.
            activity.findViewById<ImageView>(R.id.title1).alpha = 0f
            activity.findViewById<ImageView>(R.id.title2).alpha = 0f
            activity.findViewById<ImageView>(R.id.bottomTitle).alpha = 0f

            activity.findViewById<RelativeLayout>(R.id.viewGroup).requestLayout()

            // animate image 1
            val opacityAnimator1 = ValueAnimator.ofFloat(0f, 1f)
            opacityAnimator1.addUpdateListener {
                animation ->
                activity.findViewById<ImageView>(R.id.title1).alpha = animation.animatedValue as Float
                activity.findViewById<ImageView>(R.id.title1).requestLayout()
            }
            opacityAnimator1.interpolator = AccelerateInterpolator()
            opacityAnimator1.duration = 1120

            // animate image 2
            val opacityAnimator2 = ValueAnimator.ofFloat(0f, 1f)
            opacityAnimator2.addUpdateListener {
                animation ->
                activity.findViewById<ImageView>(R.id.title2).alpha = animation.animatedValue as Float
                activity.findViewById<ImageView>(R.id.title2).requestLayout()
            }
            opacityAnimator2.interpolator = AccelerateInterpolator()
            opacityAnimator2.duration = 1120

            // animate image 3
            val opacityAnimator3 = ValueAnimator.ofFloat(0f, 1f)
            opacityAnimator3.addUpdateListener {
                animation ->
                activity.findViewById<ImageView>(R.id.bottomTitle).alpha = animation.animatedValue as Float
                activity.findViewById<ImageView>(R.id.bottomTitle).requestLayout()
            }
            opacityAnimator3.interpolator = AccelerateInterpolator()
            // This evaluates to 2100 ms. With the 140 ms delay below, the bottom title fades from
            // 140 to 2240 ms, title1 from 1100 to 2220 ms and title2 from 1190 to 2310 ms.
            opacityAnimator3.duration = (2000 * 1.05).toLong()

            // Handler() binds to the calling thread's Looper, so this must be called on a thread
            // that has one, normally the main thread.
            Handler().postDelayed({
                opacityAnimator1.start()
            }, 1000 + 100)
            Handler().postDelayed({
                opacityAnimator2.start()
            }, 1090 + 100)
            Handler().postDelayed({
                opacityAnimator3.start()
            }, 40 + 100)

            // background image is 1080 x 2021; compare aspect ratios by cross-multiplying
            val scaledScreenWidth = screenWidth * 2021
            val scaledScreenHeight = 1080 * screenHeight
            var bgWidth = 0f
            var bgHeight = 0f
            // This is cover scaling: the relatively wider side fills the screen and the other side
            // overflows. A 1080 x 1920 screen gives 2182680 > 2073600, so the width is 1080 and
            // the height is 1920 * 2182680 / 2073600 = 2021.
            if (scaledScreenWidth > scaledScreenHeight) {
                bgWidth = screenWidth.toFloat()
                bgHeight = scaledScreenWidth.toFloat() / scaledScreenHeight * screenHeight
            } else {
                // A 1080 x 2400 screen lands here: the height is 2400 and the width is 1080 *
                // 2592000 / 2182680 = 1282.5, which toInt truncates to 1282.
                bgHeight = screenHeight.toFloat()
                bgWidth = scaledScreenHeight.toFloat() / scaledScreenWidth * screenWidth
            }

            activity.findViewById<LandingSurfaceView>(R.id.surfaceView).init(
                    bgWidth.toInt(), bgHeight.toInt(), screenWidth, screenHeight, 2000, 0.7496617f
            )
        }
    }
}
