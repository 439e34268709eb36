/*
 * Builds the privacy policy screen. A full-size column holds a fixed title and, beneath it, a
 * vertically scrolling column of text blocks read in order from string resources privacy_content_1
 * to privacy_content_39. Each block is drawn by one of PrivacyActivity's text composables, so the
 * styling lives on the activity and this function only sets the order and spacing. Most of the
 * body alternates a padded heading with a small-heading paragraph, and a nested column indents
 * items 12 to 19. Adding or reordering text means changing both the resources and this call
 * sequence.
 */
package app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.addtime.AppBars
import dark.kash.master.blockvpn.R
import fia.cirao.ijo.app.activity.PrivacyActivity

@Composable
fun PrivacyScreenContent(activity: PrivacyActivity) {
    // safeDrawingPadding keeps the title and body out from under the status and navigation bars;
    // without it, the text could sit beneath them.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .safeDrawingPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        val context = LocalContext.current
        // The title sits outside the scrolling column, so it stays in place while the policy text
        // scrolls.
        AppBars.ScreenTitle(title = stringResource(R.string.privacy_policy))
        // rememberScrollState keeps the scroll position across recompositions, and the 16 dp
        // horizontal padding applies to every block in the body, the nested column included.
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The first blocks pass a modifier and text by position, while the later smallHeading
            // and paddedHeading calls pass only text and leave the modifier at the activity's
            // default.
            activity.sectionHeading(
                Modifier.padding(bottom = 10.dp),
                stringResource(R.string.privacy_content_1)
            )
            activity.mediumHeading(
                Modifier.padding(bottom = 5.dp),
                stringResource(R.string.privacy_content_2)
            )
            // From here on, each heading-style call is followed by a smallHeading call that
            // carries its body text.
            activity.smallHeading(text = stringResource(R.string.privacy_content_3))
            activity.subHeading(
                Modifier.padding(top = 10.dp, bottom = 5.dp),
                stringResource(R.string.privacy_content_4)
            )
            activity.smallHeading(text = stringResource(R.string.privacy_content_5))
            activity.subHeading(
                Modifier.padding(top = 5.dp),
                stringResource(R.string.privacy_content_6)
            )
            activity.smallHeading(text = stringResource(R.string.privacy_content_7))
            activity.sectionHeading(Modifier.padding(top = 10.dp), stringResource(R.string.privacy_content_8))
            activity.smallHeading(text = stringResource(R.string.privacy_content_9))
            activity.paddedHeading(text = stringResource(R.string.privacy_content_10))
            activity.smallHeading(text = stringResource(R.string.privacy_content_11))
            // The 16 dp start padding of this nested column adds to the parent's 16 dp, so items
            // 12 to 19 sit 32 dp from the screen edge.
            Column(
                modifier = Modifier.padding(start = 16.dp, top = 10.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                activity.paddedHeading(text = stringResource(R.string.privacy_content_12))
                activity.smallHeading(text = stringResource(R.string.privacy_content_13))
                activity.paddedHeading(text = stringResource(R.string.privacy_content_14))
                activity.smallHeading(text = stringResource(R.string.privacy_content_15))
                activity.paddedHeading(text = stringResource(R.string.privacy_content_16))
                activity.smallHeading(text = stringResource(R.string.privacy_content_17))
                activity.paddedHeading(text = stringResource(R.string.privacy_content_18))
                activity.smallHeading(text = stringResource(R.string.privacy_content_19))
            }
            // Back at the outer indent, the pairing of paddedHeading and smallHeading continues
            // through item 39.
            activity.paddedHeading(text = stringResource(R.string.privacy_content_20))
            activity.smallHeading(text = stringResource(R.string.privacy_content_21))
            activity.paddedHeading(text = stringResource(R.string.privacy_content_22))
            activity.smallHeading(text = stringResource(R.string.privacy_content_23))
            activity.paddedHeading(text = stringResource(R.string.privacy_content_24))
            activity.smallHeading(text = stringResource(R.string.privacy_content_25))
            activity.paddedHeading(text = stringResource(R.string.privacy_content_26))
            activity.smallHeading(text = stringResource(R.string.privacy_content_27))
            activity.paddedHeading(text = stringResource(R.string.privacy_content_28))
            activity.smallHeading(text = stringResource(R.string.privacy_content_29))
            activity.paddedHeading(text = stringResource(R.string.privacy_content_30))
            activity.smallHeading(text = stringResource(R.string.privacy_content_31))
            activity.paddedHeading(text = stringResource(R.string.privacy_content_32))
            activity.smallHeading(text = stringResource(R.string.privacy_content_33))
            activity.paddedHeading(text = stringResource(R.string.privacy_content_34))
            activity.smallHeading(text = stringResource(R.string.privacy_content_35))
            activity.paddedHeading(text = stringResource(R.string.privacy_content_36))
            activity.smallHeading(text = stringResource(R.string.privacy_content_37))
            activity.paddedHeading(text = stringResource(R.string.privacy_content_38))
            activity.smallHeading(text = stringResource(R.string.privacy_content_39))
            // A trailing 20 dp spacer keeps the last paragraph from ending flush with the bottom
            // when the column is fully scrolled.
            Spacer(modifier = Modifier.size(20.dp))
        }
    }
}
