package walking.workout.weightloss.new_you_fragment.model

import androidx.annotation.Keep
import v9.b_2

/**
 * Same fields as Stories except pages: id, name, icons and border color.
 */
@Keep
data class Stories1(
    @b_2("id")
    val id: Int,
    @b_2("name")
    val name: String,
    @b_2("iconUrl")
    val iconUrl: String,
    @b_2("cornerImageUrl")
    val cornerImageUrl: String,
    @b_2("borderColor")
    val borderColor: String
)
