/*
 * Wraps an activity, a text and a modifier into a composable callable that forwards to one of
 * PrivacyActivity's five text styles.
 */
package app.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import fia.cirao.ijo.app.activity.PrivacyActivity

// Re-runs one of the activity's text composables, chosen by kind.
class PrivacyTextComposable(
    private val activity: PrivacyActivity,
    private val text: String,
    private val modifier: Modifier,
    private val kind: Int
) {
    @Composable
    operator fun invoke() {
        // Kinds 0 to 3 map to fixed styles; any other value, negative numbers included, falls back
        // to smallHeading.
        when (kind) {
            0 -> activity.subHeading(modifier, text)
            1 -> activity.mediumHeading(modifier, text)
            2 -> activity.paddedHeading(modifier, text)
            3 -> activity.sectionHeading(modifier, text)
            else -> activity.smallHeading(modifier = modifier, text = text)
        }
    }
}
