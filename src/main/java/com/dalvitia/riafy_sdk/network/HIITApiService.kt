/*
 * Describes the splash request for Retrofit and builds a client for it. Each getSplashData
 * parameter becomes a query field of a GET to splash.php. The RxJava2 adapter returns the response
 * as an Observable, and Gson decodes it into FlashDialogAPIResponse.Result.
 */
package com.dalvitia.riafy_sdk.network

import com.google.gson.Gson

import io.reactivex.Observable

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Query

interface HIITApiService {
    @GET("splash.php")
    fun getSplashData(
        @Query(value = "appname") appId: String = "com.rstream.crafts",
        @Query(value = "country") country: String = "IN",
        @Query(value = "simcountry") simCountry: String = "in",
        @Query(value = "version") version: String = "1.3.2",
        @Query(value = "versioncode") versionCode: Int? = 24,
        @Query(value = "lang") lang: String? = "en",
        @Query(value = "inputlang") inputLang : String? = "en",
        @Query(value = "network") network : String? = "wifi",
        @Query(value  = "loadcount") loadCount : Int? = 3,
        @Query(value  = "devtype") devType : String? = "p"
    ): Observable<FlashDialogAPIResponse.Result>

    companion object {
        // Each call builds a new Gson and Retrofit instance, and nothing is cached between
        // requests.
        fun createSplashAPI(): HIITApiService {
            val gson = Gson()

            return Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl("https://splash-api.example/")
                .build()
                .create(HIITApiService::class.java)
        }
    }
}
