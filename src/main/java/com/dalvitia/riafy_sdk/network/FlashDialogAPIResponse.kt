/*
 * Gson targets for the splash endpoint's JSON: Result holds one splash and a list, and SplashData
 * carries display text, links and two nullable flags.
 */
package com.dalvitia.riafy_sdk.network

import java.util.ArrayList

object FlashDialogAPIResponse {
    data class Result(
        val splash: SplashData, val splashes: ArrayList<SplashData>
    )

    data class SplashData(
        val translate :Int, val message: String, val image: String,
        val button : String, val type : String, val url : String, val fragment : String,
        val displayflag : Boolean?, val unlimited : Boolean?
    )


}
