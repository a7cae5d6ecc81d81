package walking.workout.weightloss.new_you_fragment.model

import androidx.annotation.Keep
import v9.b_2

/**
 * Repeats every Stories1 field and adds the ordered list of pages to show.
 */
@Keep
data class Stories(
    @b_2("id")
    val id: Int,
    @b_2("name")
    val name: String,
    @b_2("iconUrl")
    val iconUrl: String,
    @b_2("cornerImageUrl")
    val cornerImageUrl: String,
    @b_2("borderColor")
    val borderColor: String,
    @b_2("pages")
    val pages: List<Pages>
)
