/*
 * Screen-size, unit-conversion and formatting helpers, kept in the companion object of a class
 * that cannot be instantiated. Size queries fill DisplayMetrics from an Activity's default
 * display, and conversions use the resources' density. Distances are shown in meters up to 1000
 * and in kilometers above that, through localized format strings.
 */
package app.util

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.DisplayMetrics
import app.R
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale

class DisplayUtil private constructor(){

    companion object {
        @JvmStatic
        fun getScreenWidth(context: Activity):Int{
            val metric = DisplayMetrics()
            context.windowManager.defaultDisplay.getMetrics(metric)
            return metric.widthPixels
        }

        @JvmStatic
        fun getScreenHeight(context: Activity):Int{
            val metric = DisplayMetrics()
            context.windowManager.defaultDisplay.getMetrics(metric)
            return metric.heightPixels
        }

        @JvmStatic
        fun getScreenHeightTODP(context: Activity):Float{
            val metric = DisplayMetrics()
            context.windowManager.defaultDisplay.getMetrics(metric)
            // Height in dp, e.g. 1920 px at density 3.0 gives 640.
            return metric.heightPixels / metric.density
        }

        @JvmStatic
        fun showLoadingDialog(context: Context):Dialog{
            val progressDialog = Dialog(context)
            // The dialog is shown first, then given a transparent window background and the
            // progress layout. Back presses and outside touches can't close it, so the caller must
            // dismiss the returned dialog.
            progressDialog.show()
            if (progressDialog.window != null) {
                progressDialog.window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
            progressDialog.setContentView(R.layout.progress_dialog)
            progressDialog.setCancelable(false)
            progressDialog.setCanceledOnTouchOutside(false)
            return progressDialog
        }

        @JvmStatic
        fun px2dip(context: Activity, pxValue: Int): Int{
            val scale = context.resources.displayMetrics.density
            // Adding 0.5 before truncating rounds to nearest, e.g. 100 px at density 3.0 gives
            // 33.33 + 0.5, truncated to 33.
            return (pxValue / scale + 0.5f).toInt()
        }

        @JvmStatic
        private fun formatDistanceToKilometers(context: Activity, distanceInMeters: Float):String{
            val fmt = NumberFormat.getNumberInstance(Locale.getDefault()) as DecimalFormat
            // Allows at most two decimals with locale separators, e.g. 1534 m gives "1.53".
            fmt.applyPattern("#.##")

            val km = fmt.format(distanceInMeters / 1000)
            return String.format(context.getString(R.string.map_distance_km), km)
        }

        @JvmStatic
        private fun formatDistanceToMeters(context: Activity, distanceInMeters: Float):String{
            // Drops the fractional meters, e.g. 999.9 becomes 999.
            return String.format(context.getString(R.string.map_distance_m), distanceInMeters.toInt())
        }

        @JvmStatic
        fun GetUnitByDistance(context: Activity, distance: Float): String {
            // Exactly 1000 still goes to the meters format.
            return if (distance > 1000)
                formatDistanceToKilometers(context, distance)
            else
                formatDistanceToMeters(context,distance)
        }

        /**
         * Math.round on a Float yields an Int, e.g. 100 px at density 2.625 gives round(38.1) =
         * 38.
         */
        fun pixelToDp(context: Context, pixel: Int) = Math.round(
                pixel / context.resources.displayMetrics.density)

        fun dpToPixel(context: Context, dp: Int) = Math.round(
                dp * context.resources.displayMetrics.density)
    }

}
