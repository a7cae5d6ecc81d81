package walking.workout.weightloss.new_you_fragment.model

import androidx.annotation.Keep
import v9.b_2

/**
 * Kept through code shrinking; wraps Home1, whose stories carry no pages.
 */
@Keep
data class Base1(
    @b_2("version")
    val version: Int,
    @b_2("home")
    val home: Home1
)
