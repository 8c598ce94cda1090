/*
 * Does the splash screen's network work: loading the terms-of-use HTML and probing two hosts.
 * getTNC first makes sure bundled English and Chinese terms files exist in internal storage. It
 * then downloads the current terms and replaces the matching stored file when its content differs.
 * Each test method issues a GET to a host root and hands the observable, with the caller's
 * listener, to MFSdkTestCertWrapper.
 */
package app.domain.splash

import app.common.base.BaseInteractor
import app.config.contentHtmlPrefix
import app.config.contentLaw01
import app.util.CryptoUtils

import com.mobilefoundation.networking.MFBaseResponse
import com.mobilefoundation.networking.MFBaseServiceApi
import com.mobilefoundation.networking.MFNetworkScheduler
import com.mobilefoundation.networking.utils.MFNetworkingContextUtils

import java.io.File
import java.io.Reader

import retrofit2.Response

class SplashInteractor : BaseInteractor(), SplashContract.IInteractor {
    override fun getTNC() {
        val appContext = MFNetworkingContextUtils.getContext()
        val fileEN = File(appContext.filesDir.path + "/web/" + "terms_for_usage_en.html")
        val fileZH = File(appContext.filesDir.path + "/web/" + "terms_for_usage_zh.html")
        // mkdirs must run before createNewFile, which throws if the web folder does not exist yet.
        File(appContext.filesDir.path + "/web").mkdirs()

        if (!fileEN.exists()) {
            fileEN.createNewFile()
            fileEN.writeBytes(appContext.getAssets().open("web/" + fileEN.name).use { it.readBytes() })
        }

        if (!fileZH.exists()) {
            fileZH.createNewFile()
            fileZH.writeBytes(appContext.getAssets().open("web/" + fileZH.name).use { it.readBytes() })
        }
        MFBaseServiceApi.getStringApiService(SplashService::class.java, contentHtmlPrefix)
                .getTNC(contentLaw01)
                .compose(MFNetworkScheduler.compose())
                .subscribe(object : MFBaseResponse<String>() {
                    override fun success(html: String) {
                        // The last '/'-separated segment of contentLaw01 becomes the stored file
                        // name; for example, "x/y/page.html" gives "page.html".
                        val splits = ("/" + contentLaw01).split("/")
                        val fileName = splits.get(splits.size - 1)
                        val localFile = File(appContext.filesDir.path + "/web/" + fileName)
                        val hashShare = CryptoUtils.md5(html)
                        val hashLocal = CryptoUtils.md5(localFile.readBytes())
                        // A digest mismatch means the downloaded text differs from the stored
                        // copy, so tncShown is cleared and the file is rewritten with the new
                        // HTML.
                        if (hashLocal != hashShare) {
                            app.config.tncShown = false
                            localFile.delete()
                            localFile.createNewFile()
                            localFile.writeText(html)
                        }

                    }

                    // Failures are ignored, and the stored copy stays unchanged.
                    override fun failure(code: Int, body: Reader?, response: Response<*>?, error: Exception) {
                    }
                })
    }

    override fun testIDNV(callback: MFSdkTestCertWrapper.HttpListener) {
        val observable = MFBaseServiceApi.getApiService(SplashService::class.java, app.config.idvHost).test()
        MFSdkTestCertWrapper.addCallback(observable, callback)
    }

    override fun testTp(callback: MFSdkTestCertWrapper.HttpListener) {
        val observable = MFBaseServiceApi.getApiService(SplashService::class.java, app.config.tpHost).test()
        MFSdkTestCertWrapper.addCallback(observable, callback)
    }
}
