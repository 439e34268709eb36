package app.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import fia.cirao.ijo.app.activity.LocationActivity

/**
 * Composable lambda that renders one label/value row through LocationActivity.LocationContent,
 * reusing the arguments captured at construction.
 */
class LocationRowContent(
    private val activity: LocationActivity,
    private val modifier: Modifier,
    private val text: String,
    private val value: String,
    private val changed: Int,
    private val flags: Int
) : Function2<Composer, Int, Unit> {

    override fun invoke(p1: Composer, p2: Int) {
        // Sets bit 1 on the captured changed mask before passing it on.
        activity.LocationContent(modifier, text, value, p1, updateChangedFlags(changed or 1), flags)
    }
}
