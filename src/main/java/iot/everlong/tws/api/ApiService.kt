/*
 * Declares two Retrofit POST endpoints, each sending a request body and returning an RxJava
 * Observable of the parsed reply: one for update checks and one for the OTA firmware list.
 */
package iot.everlong.tws.api

import io.reactivex.rxjava3.core.Observable
import iot.everlong.tws.upgrade.model.FirmwareBody
import iot.everlong.tws.upgrade.model.ForcedUpgradeBo
import iot.everlong.tws.upgrade.model.UpgradeBo
import iot.everlong.tws.upgrade.model.UpgradeBody
import retrofit2.http.Body
import retrofit2.http.POST

interface ApiService {
    @POST("app/get/update")
    fun checkUpgrade(@Body paramsBody: UpgradeBody): Observable<UpgradeBo>


    @POST("app/get/otaList")
    fun queryFirmwareList(@Body firmwareBody: FirmwareBody): Observable<ForcedUpgradeBo>
}
