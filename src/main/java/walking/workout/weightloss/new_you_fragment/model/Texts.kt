/*
 * One run of page text, flagged bold or not.
 */
package walking.workout.weightloss.new_you_fragment.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Texts(
    @SerializedName("text")
    val text: String,
    @SerializedName("bold")
    val bold: Boolean
)
