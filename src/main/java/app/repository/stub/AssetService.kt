/*
 * Serves bundled stub content in place of network responses. It accepts requests whose URL ends
 * with a listed config name, and reads the file from the app's stub asset folder.
 */
package app.repository.stub

import android.content.Context
import app.util.FileUtils
import lib.repository.stub.StaticFileService
import okhttp3.Request

class AssetService(private val context: Context) :StaticFileService(){
    private val prefix = "content/mobile_app/appcontent/"
    private val mappings = listOf("config/devices.json","update.json","config.json")

    override fun accept(request: Request?): Boolean {
        val url =  "${request?.url()}"
        return mappings.any {url.endsWith(it)}
    }

    override fun getContent(url: String): String {
        // Keeps the part after the prefix, e.g.
        // ".../content/mobile_app/appcontent/config/devices.json" gives "config/devices.json".
        val path = url.substring(url.indexOf(prefix) + prefix.length )
        val asset  = "stub/appcontent/$path"
        return FileUtils.getContent(context,"file:///android_asset/$asset")
    }
}
