package walking.workout.weightloss.new_you_fragment.model

import androidx.annotation.Keep
import v9.b_2

/**
 * One page of a story; image URLs and colors are kept as raw strings.
 */
@Keep
data class Pages(
    @b_2("texts")
    val texts: List<Texts>,
    @b_2("topImageUrl")
    val topImageUrl: String,
    @b_2("bottomImageUrl")
    val bottomImageUrl: String,
    @b_2("backgroundColor")
    val backgroundColor: String,
    @b_2("textColor")
    val textColor: String
)
