/*
 * A Retrofit interface that fetches CityData from a full URL given on each call.
 */
package app.domain.branch.map

import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Url

interface MapService {
    @GET
    fun GetCities(@Url url : String): Observable<CityData>
}
