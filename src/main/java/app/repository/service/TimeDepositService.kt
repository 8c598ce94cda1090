/*
 * Retrofit declarations for the time-deposit calls: FATCA data, deposit terms, notices, interest
 * rates, rate references, opening a deposit, early withdrawal and maturity data. Each method
 * returns an RxJava Observable that emits the parsed entity. Relative paths resolve against the
 * base URL of whatever Retrofit instance builds this interface. Callers supply the headers for
 * every request except noticeData.
 */
package app.repository.service

import io.reactivex.Observable

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url

internal interface TimeDepositService {

	@GET("fatca-data")
	fun fatcaData(@HeaderMap headers: Map<String, String>,
	              @QueryMap params: Map<String, String>): Observable<FatcaDataEntity>

	@GET("tmd_deposit_term.json")
	fun depositTermJsonAPI(@HeaderMap headers: Map<String, String>): Observable<DepositTermEntity>

	/**
	 * The caller passes the whole URL, so the base URL is ignored here and no headers are
	 * attached.
	 */
	@GET
	fun noticeData(@Url url: String): Observable<TransferAndTmdNoticeEntity>

	@GET("interest-rate")
	fun interestRateAPI(@HeaderMap headers: Map<String, String>,
	                    @QueryMap params: Map<String, String>): Observable<InterestRateEntity>

	@POST("term-deposit")
	fun termDepositAPI(@HeaderMap headers: Map<String, String>,
	                   @Body jsonBody: RequestBody): Observable<TimeDepositEntity>

	@GET("tmd-rates-refer")
	fun ratesRefer(@HeaderMap headers: Map<String, String>,
	               @QueryMap params: Map<String, String>): Observable<RatesReferEntity>

	@POST("early-withdrawal")
	fun earlyWithDrawal(@HeaderMap headers: Map<String, String>,
	                    @Body jsonBody: RequestBody ): Observable<EarlyDrawalPostEntity>

	/**
	 * Overloads the POST above on the same path. Parameter types pick the overload: a RequestBody
	 * sends a POST, while an account-number string sends a GET with it as a query parameter.
	 */
	@GET("early-withdrawal")
	fun earlyWithDrawal(@HeaderMap headers: Map<String, String>,
	                    @Query("accountNumber") accountNumber: String ): Observable<EarlyDrawalGetEntity>

	@GET("td-mat")
	fun tdMat(@HeaderMap headers: Map<String, String>,
	                  @Query("accountNumber") accountNumber: String ): Observable<TdMatEntity>
}
