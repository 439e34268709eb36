/*
 * Handles a tap on one settings row. The clicked item is matched against each known item, and the
 * matching branch logs an event and then opens a screen, sends a feedback email, raises the rate
 * dialog flag or shares a store link. Navigation always starts from the given SettingActivity.
 */
package app.ui

import android.content.Intent
import androidx.compose.runtime.MutableState
import fia.cirao.ijo.app.activity.LanguageActivity
import fia.cirao.ijo.app.activity.LocationActivity
import fia.cirao.ijo.app.activity.PrivacyActivity
import fia.cirao.ijo.app.activity.QuestionActivity
import fia.cirao.ijo.app.activity.SettingActivity
import fia.cirao.ijo.app.logger.EventLogger

/**
 * when compares clickedItem with these items by equality in declaration order, so if two passed
 * items are equal the earlier branch wins.
 */
class SettingItemClick(
    private val clickedItem: SettingItem,
    private val languageItem: SettingItem,
    private val activity: SettingActivity,
    private val locationItem: SettingItem,
    private val faqItem: SettingItem,
    private val feedbackItem: SettingItem,
    private val rateUsItem: SettingItem,
    private val shareItem: SettingItem,
    private val privacyItem: SettingItem,
    private val showRateDialog: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        // An item equal to none of the seven falls to the empty else, and the tap does nothing.
        when (clickedItem) {
            // Unlike every other branch, language opens its screen without logging an event.
            languageItem -> {
                activity.startActivity(Intent(activity, LanguageActivity::class.java))
            }

            locationItem -> {
                EventLogger.track("rozy_set_location")
                activity.startActivity(Intent(activity, LocationActivity::class.java))
            }

            faqItem -> {
                EventLogger.track("rozy_FAQ")
                activity.startActivity(Intent(activity, QuestionActivity::class.java))
            }

            feedbackItem -> {
                EventLogger.track("rozy_set_feedback")
                activity.sendFeedbackEmail()
            }

            rateUsItem -> {
                EventLogger.track("rozy_set_rate")
                // Only this handler sets the flag true here; it does not open anything itself.
                showRateDialog.value = true
            }

            shareItem -> {
                EventLogger.track("rozy_set_share")
                // Any failure while building or starting the chooser is caught and ignored, so the
                // tap then amounts to the logged event alone.
                try {
                    val shareIntent = Intent().apply {
                        action = Intent.ACTION_SEND
                        // The link embeds the running package name, so it matches whatever
                        // application id this build is installed under.
                        putExtra(
                            Intent.EXTRA_TEXT,
                            "https://play.google.com/store/apps/details?id=${activity.packageName}&pli=1"
                        )
                        type = "text/plain"
                    }
                    activity.startActivity(Intent.createChooser(shareIntent, "Share"))
                } catch (e: Throwable) {
                }
            }

            privacyItem -> {
                EventLogger.track("rozy_set_privcy")
                activity.startActivity(Intent(activity, PrivacyActivity::class.java))
            }

            else -> {}
        }
    }
}
