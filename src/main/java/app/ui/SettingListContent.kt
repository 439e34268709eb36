/*
 * Fills a LazyList with one SettingItemContent row per entry in activity.settingItems, giving each
 * row its index and the whole list. Every row receives the same seven known items and the
 * rate-dialog state.
 */
package app.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.MutableState
import fia.cirao.ijo.app.activity.SettingActivity

class SettingListContent(
    private val activity: SettingActivity,
    private val languageSettingItem: SettingItem,
    private val locationChecker: SettingItem,
    private val faq: SettingItem,
    private val feedback: SettingItem,
    private val rateUs: SettingItem,
    private val share: SettingItem,
    private val privacyPolicy: SettingItem,
    private val isShowRateDialog: MutableState<Boolean>
) : (LazyListScope) -> Unit {

    override fun invoke(scope: LazyListScope) {
        // The list is read once per invocation, so rows reflect its contents at that moment.
        val settingItems = activity.settingItems
        // With a null key, Compose identifies rows by position.
        scope.itemsIndexed(
            items = settingItems,
            key = null
        ) { i, item ->
            SettingItemContent(
                i = i,
                list = settingItems,
                activity = activity,
                item1 = languageSettingItem,
                item2 = locationChecker,
                item3 = faq,
                item4 = feedback,
                item5 = rateUs,
                item6 = share,
                item7 = privacyPolicy,
                sa = isShowRateDialog
            )
        }
    }
}
