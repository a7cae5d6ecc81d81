/*
 * Fetches splash entries from the remote splash endpoint and passes them to a callback. The
 * request runs on a new background thread, and its outcome is delivered on the Android main
 * thread. On success the callback gets the splashes list and a null error; on failure it gets null
 * and the error message.
 */
package com.dalvitia.riafy_sdk.network

import android.util.Log

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList

/**
 * Every query value is passed on explicitly, so these defaults, not the ones declared on
 * HIITApiService, decide what is sent.
 */
fun getSplashData(
    appId: String = "walking.workout.weightloss",
    country: String = "IN",
    simCountry: String = "in",
    version: String = "1.3.2",
    versionCode: Int? = 24,
    lang: String? = "en",
    inputLang : String? = "en",
    network : String? = "wifi",
    loadCount : Int? = 3,
    devType : String? = "p",
    callback: (ArrayList<FlashDialogAPIResponse.SplashData>?, String?) -> Unit
) {
    HIITApiService.createSplashAPI().getSplashData(appId,country,simCountry,version,versionCode,lang,inputLang,network, loadCount, devType)
        .subscribeOn(Schedulers.newThread())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(object : Consumer<FlashDialogAPIResponse.Result> {
            override fun accept(result: FlashDialogAPIResponse.Result) {
                // Only the list is forwarded; the single splash field of Result is dropped.
                callback(result.splashes, null)

            }
        }, object : Consumer<Throwable> {
            override fun accept(throwable: Throwable) {
                callback(null, throwable.message)
                // The error is also printed and logged after the callback has run.
                throwable.printStackTrace()
                Log.d("ERROR2", throwable.message.toString())
            }
        })
    return
}
