package walking.workout.weightloss.new_you_fragment.model

import androidx.annotation.Keep
import v9.b_2

/**
 * Same shape as Base1, but Home holds Stories that include pages.
 */
@Keep
data class Base2(
    @b_2("version")
    val version: Int,
    @b_2("home")
    val home: Home
)
