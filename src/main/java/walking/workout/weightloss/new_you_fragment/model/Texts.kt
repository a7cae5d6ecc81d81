package walking.workout.weightloss.new_you_fragment.model

import androidx.annotation.Keep
import v9.b_2

/**
 * Each entry carries its own bold flag, so one page can mix styles.
 */
@Keep
data class Texts(
    @b_2("text")
    val text: String,
    @b_2("bold")
    val bold: Boolean
)
