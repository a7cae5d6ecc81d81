/*
 * Top-level JSON model holding a version number and a Home1 whose stories carry no pages.
 */
package walking.workout.weightloss.new_you_fragment.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Base1(
    @SerializedName("version")
    val version: Int,
    @SerializedName("home")
    val home: Home1
)
