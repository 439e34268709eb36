/*
 * Renders one row of the settings list by index. It builds a SettingItemClick that receives the
 * clicked item, seven fixed settings items and the rate-dialog state.
 */
package app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import fia.cirao.ijo.app.activity.SettingActivity

/**
 * i must be a valid index into list, or list[i] throws IndexOutOfBoundsException. item1 to item7
 * map in order to the language, location, FAQ, feedback, rate-us, share and privacy slots, so
 * callers must pass them in that order.
 */
@Composable
fun LazyItemScope.SettingItemContent(
    i: Int,
    list: List<SettingItem>,
    activity: SettingActivity,
    item1: SettingItem,
    item2: SettingItem,
    item3: SettingItem,
    item4: SettingItem,
    item5: SettingItem,
    item6: SettingItem,
    item7: SettingItem,
    sa: MutableState<Boolean>
    ) {
    activity.run {
        // Inside this run block, this is the list item, so the row and its click handler refer to
        // the same object.
        list[i].run {
            SettingItemRow(this,
                onClick = SettingItemClick(
                    clickedItem = this,
                    languageItem = item1,
                    activity = activity,
                    locationItem = item2,
                    faqItem = item3,
                    feedbackItem = item4,
                    rateUsItem = item5,
                    shareItem = item6,
                    privacyItem = item7,
                    showRateDialog = sa
                ))
        }
    }

}
