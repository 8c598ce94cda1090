/*
 * Fetches one page of scheduled-transfer history by building headers from MFSdkWrapper and putting
 * the cursor into a query map. It then gets the nested Retrofit interface from MFBaseServiceApi
 * with bankPrefix and passes the resulting Observable and the listener to MFSdkWrapper.
 */
package app.repository.service

import app.common.MFSdkWrapper
import app.config.bankPrefix

import com.mobilefoundation.networking.MFBaseServiceApi

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.QueryMap

class ScheduleTransferService{
    companion object{
        fun getScheduleTransferList(cursor:String, callback: MFSdkWrapper.HttpListener){
            val map:Map<String, String> = MFSdkWrapper.getHeader()
            val params: MutableMap<String, String> =   HashMap()
            // The cursor is passed unchanged as the only query parameter.
            params.put("cursor", cursor)
            // Inside this class the name ScheduleTransferService refers to the nested interface,
            // and that is why the created service has getScheduleTransferList.
            MFSdkWrapper.addCallback(MFBaseServiceApi.getApiService(ScheduleTransferService::class.java, bankPrefix).getScheduleTransferList(map, params), callback)
        }
    }

    interface ScheduleTransferService{
        @GET("scheduled-transfer-history")
        fun getScheduleTransferList(@HeaderMap headers: Map<String, String>, @QueryMap params: Map<String, String>): Observable<ScheduleTransferList>
    }
}
