// Stand-in for the networking SDK's context holder, which no registry serves: the application's context, set
// once when the app starts.
package com.mobilefoundation.networking.utils

import android.content.Context

object MFNetworkingContextUtils {
    private lateinit var context: Context

    fun init(context: Context) {
        this.context = context.applicationContext
    }

    fun getContext(): Context = context
}
