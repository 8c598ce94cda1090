package app.repository.service

import app.config.BANK_SELECT_API
import app.config.CITY_SELECT_API
import app.config.SUBBRANCH_API

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Query

/**
 * The bank picker's lists: hot banks and cities are content files, the sub-branch search is on the host root.
 */
interface BankService {
    /**
     * The hot-bank and city lists take no headers or parameters.
     */
    @GET(BANK_SELECT_API)
    fun requestBankAPI(): Observable<BankEntity>

    @GET(CITY_SELECT_API)
    fun requestCityAPI(): Observable<CityEntity>

    /**
     * Headers are supplied per call, and keyWord is sent as a query parameter.
     */
    @GET(SUBBRANCH_API)
    fun requestSubBranch(@HeaderMap headers: Map<String, String>, @Query("keyWord") keyWord: String): Observable<SubBranchSearch>
}
