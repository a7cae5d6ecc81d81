/*
 * Wraps the "stories" array, each entry a Stories with its own pages.
 */
package walking.workout.weightloss.new_you_fragment.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Home(
    @SerializedName("stories")
    val stories: List<Stories>
)
