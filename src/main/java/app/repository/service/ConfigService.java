/*
 * Retrofit call fetching the device models allowed fingerprint logon.
 */
package app.repository.service;

import static app.config.UrlsKt.contentDevices;

import io.reactivex.Observable;
import retrofit2.http.GET;

public interface ConfigService {
    @GET(contentDevices)
    Observable<DeviceEntity> getDevices();
}
