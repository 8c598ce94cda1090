/*
 * Retrofit declarations for transfers: looking up payee details, then posting a transfer to one of
 * three endpoints (self-name, third-party or other-bank). Each call takes caller-built headers and
 * returns an RxJava Observable of the parsed entity.
 */
package app.repository.service

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.QueryMap

internal interface TransferService {

	@GET("payee-detail")
	fun getClearCode(@HeaderMap headers: Map<String, String>,
	                 @QueryMap params: Map<String, String>): Observable<PayeeDetailBodyEntity>

	/**
	 * The three transfer endpoints share the same TransferBody and TransferEntity types, so only
	 * the chosen path differs.
	 */
	@POST("transfer-selfname")
	fun requestTransferSelfname(@HeaderMap headers: Map<String, String>,
	                            @Body jsonBody: TransferBody): Observable<TransferEntity>

	@POST("transfer-thirdparty")
	fun requestTransferThirdparty(@HeaderMap headers: Map<String, String>,
	                        @Body jsonBody: TransferBody): Observable<TransferEntity>

	@POST("transfer-otherbank")
	fun requestTransferOtherbank(@HeaderMap headers: Map<String, String>,
	                              @Body jsonBody: TransferBody): Observable<TransferEntity>
}
