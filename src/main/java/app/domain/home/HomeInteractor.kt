/*
 * Implements the home interactor by passing the home, wealth and QA fetches to ApiServicePresenter
 * and by building service clients for the second-password status and the device list. Each call
 * returns at once. Results arrive only through the passed listener or, for devices, through
 * FingerprintHelper.
 */
package app.domain.home

import app.common.MFSdkHomeWrapper
import app.common.MFSdkWrapper
import app.common.base.BaseInteractor
import app.config.contentPrefix
import app.config.defaultHeaders
import app.domain.login.FingerprintHelper
import app.repository.service.ApiServicePresenter
import app.repository.service.ConfigService
import app.repository.service.DeviceEntity
import app.repository.service.LoginService
import app.repository.service.WrappedResponse
import app.repository.service.getApiService
import app.repository.service.subscribeCallback
import com.mobilefoundation.networking.MFBaseServiceApi

class HomeInteractor : BaseInteractor(), HomeContract.Interactor {


    override fun getHome(callback: MFSdkHomeWrapper.HttpListener) {
        ApiServicePresenter.getHome(callback)

    }

    override fun getWealth(callback: MFSdkHomeWrapper.HttpListener) {
        ApiServicePresenter.getWealth(callback)
    }

    override fun getListQA(callback: MFSdkHomeWrapper.HttpListener) {
        ApiServicePresenter.getListQA(callback)
    }

    override fun checkSecPassword(callback: MFSdkWrapper.HttpListener2) {
        // Creates a LoginService client under contentPrefix, issues getCam30Status with
        // defaultHeaders, and hands that call and the listener to MFSdkWrapper.addCallback.
        MFSdkWrapper.addCallback(
            MFBaseServiceApi.getApiService(
                LoginService::class.java, contentPrefix)
                .getCam30Status(defaultHeaders()), callback)
    }

    override fun requestDeviceWhitelist() {
        getApiService(
            ConfigService::class.java, contentPrefix
        ).devices.subscribeCallback(object : WrappedResponse<DeviceEntity>() {

            // Only a successful device response reaches FingerprintHelper.updateWhiteList. The
            // default-error handler below has an empty body, so errors have no effect here.
            override fun success(data: DeviceEntity) {
                FingerprintHelper.updateWhiteList(data)
            }

            override fun handleDefaultError(statusCode: String, errorCode: String, messages: Map<String, String>) {
            }
        })
    }
}
