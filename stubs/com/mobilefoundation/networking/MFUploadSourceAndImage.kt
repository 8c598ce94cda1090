// Stand-in for the networking SDK's request bodies, which no registry serves.
package com.mobilefoundation.networking

import okhttp3.MediaType
import okhttp3.RequestBody

object MFUploadSourceAndImage {
    fun createJsonRequestBody(json: String): RequestBody =
        RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json)
}
