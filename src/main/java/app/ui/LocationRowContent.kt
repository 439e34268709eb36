/*
 * Holds one location row's modifier, label and value, and draws them through
 * LocationActivity.LocationContent when it is invoked inside a composition.
 */
package app.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import fia.cirao.ijo.app.activity.LocationActivity

class LocationRowContent(
    private val activity: LocationActivity,
    private val modifier: Modifier,
    private val text: String,
    private val value: String,
    private val changed: Int,
    private val flags: Int
) {

    @Composable
    operator fun invoke() {
        activity.LocationContent(modifier, text, value)
    }
}
