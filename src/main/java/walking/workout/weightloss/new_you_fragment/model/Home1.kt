package walking.workout.weightloss.new_you_fragment.model

import androidx.annotation.Keep
import v9.b_2

/**
 * Lists Stories1 entries, which omit the pages that Stories in Home carry.
 */
@Keep
data class Home1(
    @b_2("stories")
    val stories: List<Stories1>
)
