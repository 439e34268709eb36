/*
 * Draws the settings screen: a title, a LazyColumn of seven setting entries, and a bottom sheet
 * dialog requested while a remembered flag is true. The entries are rebuilt on every composition
 * but are stored into the activity's list only while that list is empty. SettingListContent
 * receives the entries and the flag, and the dialog callback receives the same flag.
 */
package app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.addtime.AppBars
import app.ads2.AppHelper
import dark.kash.master.blockvpn.R
import fia.cirao.ijo.app.activity.SettingActivity

class SettingScreenContent(
    val activity: SettingActivity,
) {
    @Composable
    operator fun invoke() {
        // Remembered flag that controls whether the dialog is shown
        val state = remember { mutableStateOf(false) }
        
        // stringResource resolves each label for the current configuration on every composition.
        val language = SettingItem(R.mipmap.language, stringResource(R.string.language))
        val locationCheck = SettingItem(R.mipmap.location_check, stringResource(R.string.location_check))
        val feedback = SettingItem(R.mipmap.feedback, stringResource(R.string.feedback))
        val privacyPolicy = SettingItem(R.mipmap.privacy_policy, stringResource(R.string.privacy_policy))
        val rateUs = SettingItem(R.mipmap.rate, stringResource(R.string.rate_us))
        val share = SettingItem(R.mipmap.share, stringResource(R.string.share))
        val faq = SettingItem(R.mipmap.faq, stringResource(R.string.faq))
        
        // Filling the list only when it is empty stops recompositions from adding duplicates, so
        // later compositions leave the stored entries and their labels as first built.
        if (activity.settingItems.isEmpty()) {
            activity.settingItems.add(language)
            activity.settingItems.add(locationCheck)
            activity.settingItems.add(feedback)
            activity.settingItems.add(privacyPolicy)
            activity.settingItems.add(rateUs)
            activity.settingItems.add(share)
            activity.settingItems.add(faq)
        }
        
        // Column filling the screen that holds the title and the settings list
        Column(
            modifier = Modifier.fillMaxSize().safeDrawingPadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            AppBars.ScreenTitle(title = stringResource(R.string.setting))
        
            // SettingListContent is given each entry individually plus the dialog flag, not the
            // activity's stored list.
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(horizontal = 20.dp),
                content =
                SettingListContent(activity, language, locationCheck, faq, feedback, rateUs, share, privacyPolicy, state),
            )
        }
        
        // The flag is read on each recomposition, so the sheet call is made only on compositions
        // where it is true.
        if (state.value) {
            AppHelper.showSheetDialog(DialogCallback(activity, 1, state))
        }
    }
}
