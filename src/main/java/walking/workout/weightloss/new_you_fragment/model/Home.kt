package walking.workout.weightloss.new_you_fragment.model

import androidx.annotation.Keep
import v9.b_2

/**
 * Each Stories entry here carries its pages; Home1 is the page-less counterpart.
 */
@Keep
data class Home(
    @b_2("stories")
    val stories: List<Stories>
)
