/*
 * A composable wrapper that draws one setting row by delegating to the activity's SettingItemRow
 * with the item and its click handler.
 */
package app.ui

import androidx.compose.runtime.Composable
import fia.cirao.ijo.app.activity.SettingActivity

class SettingItemContent2(
    private val activity: SettingActivity,
    private val settingItem: SettingItem,
    private val click: () -> Unit
) {

    @Composable
    operator fun invoke() {
        activity.SettingItemRow(settingItem, click)
    }
}
