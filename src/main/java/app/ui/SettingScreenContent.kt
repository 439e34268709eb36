package app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.WindowInsetsPadding_androidKt
import androidx.compose.foundation.lazy.LazyDslKt
import androidx.compose.runtime.Applier
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.Updater
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.res.StringResources_androidKt
import app.addtime.AppBars
import app.ads2.AppHelper
import dark.kash.master.blockvpn.R
import fia.cirao.ijo.app.activity.SettingActivity

/**
 * Composable body for the settings screen, bound to the activity whose settingItems list it fills.
 */
class SettingScreenContent(
    val activity: SettingActivity,
) : (Composer, Int) -> Unit {
    override fun invoke(p1: Composer, p2: Int) {
        // The body runs unless both (p2 and 11) == 2 and p1.r() hold; for example p2 = 2 passes
        // the mask check, while p2 = 3 gives 3 and fails it.
        if ((p2 and 11) == 2 && p1.r()) {
            p1.v()
        } else {
            // Remembered flag that controls whether the dialog is shown
            p1.e(-1956236527)
            // Only the Composer.Companion.b marker leads to a new MutableState(false); any other
            // stored value is cast to MutableState<Boolean> as it is.
            var remembered = p1.f()
            if (remembered === Composer.Companion.b) {
                remembered = mutableStateOf(false)
                p1.B(remembered)
            }
            val state = remembered as MutableState<Boolean>
            p1.F()
            
            // These labels are rebuilt on every call, but the activity's list keeps only the first
            // set built.
            val language = SettingItem(R.mipmap.language, StringResources_androidKt.a(R.string.language, p1))
            val locationCheck = SettingItem(R.mipmap.location_check, StringResources_androidKt.a(R.string.location_check, p1))
            val feedback = SettingItem(R.mipmap.feedback, StringResources_androidKt.a(R.string.feedback, p1))
            val privacyPolicy = SettingItem(R.mipmap.privacy_policy, StringResources_androidKt.a(R.string.privacy_policy, p1))
            val rateUs = SettingItem(R.mipmap.rate, StringResources_androidKt.a(R.string.rate_us, p1))
            val share = SettingItem(R.mipmap.share, StringResources_androidKt.a(R.string.share, p1))
            val faq = SettingItem(R.mipmap.faq, StringResources_androidKt.a(R.string.faq, p1))
            
            // Filling only an empty list keeps repeated calls from appending duplicates; the order
            // of the adds sets the order of settingItems.
            if (activity.settingItems.isEmpty()) {
                activity.settingItems.add(language)
                activity.settingItems.add(locationCheck)
                activity.settingItems.add(feedback)
                activity.settingItems.add(privacyPolicy)
                activity.settingItems.add(rateUs)
                activity.settingItems.add(share)
                activity.settingItems.add(faq)
            }
            
            Modifier.I(SizeKt.c)
            val modifier = WindowInsetsPadding_androidKt.a(SizeKt.c)
            
            // Column filling the screen that holds the title and the settings list
            p1.e(-483455358)
            val column = ColumnKt.a(Arrangement.d, Alignment.Companion.m, p1)
            p1.e(-1323940314)
            val keyHash = p1.C()
            val persistentCompositionLocalMap = p1.y()
            
            val lambda = ComposeUiNode.Companion.b
            val lambda2 = LayoutKt.b(modifier)
            // Without an Applier the code throws right after ComposablesKt.b(), so nothing below
            // runs.
            if (p1.s() !is Applier<*>) {
                ComposablesKt.b()
                throw NullPointerException()
            }
            p1.q()
            
            if (p1.l()) {
                p1.t(lambda)
            } else {
                p1.z()
            }
            
            Updater.b(p1, column, ComposeUiNode.Companion.g)
            Updater.b(p1, persistentCompositionLocalMap, ComposeUiNode.Companion.f)
            
            val lambda3 = ComposeUiNode.Companion.i
            if (p1.l() || p1.f() != keyHash) {
                android.support.v4.media.a_2.v(keyHash, p1, keyHash, lambda3)
            }
            
            android.support.v4.media.a_2.x(0, lambda2, SkippableUpdater(p1), p1, 2058660585)
            
            AppBars.ScreenTitle(0, 1, p1, null, StringResources_androidKt.a(R.string.setting, p1))
            
            // SettingListContent receives the items in a different order from settingItems, with
            // faq before feedback and privacyPolicy last; keep the arguments matched to its
            // parameters.
            LazyDslKt.a(
                SizeKt.c,
                null,
                PaddingKt.a(20f, 2),
                false,
                null,
                null,
                null,
                false,
                SettingListContent(activity, language, locationCheck, faq, feedback, rateUs, share, privacyPolicy, state),
                p1,
                390,
                250
            )
            
            p1.F()
            p1.G()
            p1.F()
            p1.F()
            
            // The same state instance goes to the list content and to the dialog callback, and the
            // sheet is shown only while it is true.
            if (state.value) {
                AppHelper.showSheetDialog(DialogCallback(activity, 1, state), p1, 0)
            }
        }
    }
}
