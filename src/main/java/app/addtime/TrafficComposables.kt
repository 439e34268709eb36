/*
 * Renders the traffic panel: one row holding a download item and an upload item, each with an
 * icon, a coloured label and the current rate. Both items fetch the same ConnectionViewModel and
 * read its speed values while composing. A rate is formatted with Android's
 * Formatter.formatFileSize, split at the space into number and unit, and drawn as a bright number
 * followed by a dimmed unit ending in "/s".
 */
package app.addtime

import android.text.format.Formatter
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import viewmodel.ConnectionViewModel
import dark.kash.master.blockvpn.R

object TrafficComposables {

@Composable
fun TrafficRow(modifier: Modifier = Modifier) {
    Row(modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceEvenly, verticalAlignment = Alignment.Top) {
        // The enabled flag only picks the direction: false builds the download item, placed first
        // on the left, and true builds the upload item.
        TrafficItem(enabled = false)
        TrafficItem(enabled = true)
    }
}

@Composable
fun TrafficItem(modifier: Modifier = Modifier, enabled: Boolean) {
    val context = LocalContext.current
    // viewModel() returns the instance held by the nearest ViewModelStoreOwner, so both items in
    // the row share one ConnectionViewModel.
    val viewModel = viewModel<ConnectionViewModel>()
    Column(modifier = modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start ) {
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
            Image(
                painter = painterResource(
                    if (enabled) {
                        R.mipmap.upload
                    } else {
                        R.mipmap.download
                    }
                ),
                contentDescription = "",
                modifier = Modifier.size(14.dp),
            )
            // The label text, the icon and the hex colour all switch on enabled, and the colour
            // string is parsed again on every composition.
            Text(
                text = if (enabled) "Upload" else "Download",
                modifier = Modifier.padding(
                    start = 6.dp
                ),
                color = Color(
                    android.graphics.Color.parseColor(
                        if (enabled) {
                            "#FC9F49"
                        } else {
                            "#4985FC"
                        }
                    )
                ),
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = FontFamily.SansSerif,
                lineHeight = 16.sp
            )
        }
        Text(text = buildAnnotatedString {
            val text =
                (if (enabled) {
                    // formatFileSize turns the byte count into a locale-dependent string such as
                    // "1.5 MB", which the code below splits into number and unit.
                    Formatter.formatFileSize(context, viewModel.uploadSpeed.longValue)
                } else {
                    Formatter.formatFileSize(context, viewModel.downloadSpeed.longValue)
                })
            // Formatted size is "<number> <unit>"; both parts are styled separately
            val splitText = text.split(" ")
            withStyle(
                SpanStyle(
                    color = Color.White,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Medium,
                    fontFamily = FontFamily.SansSerif
                )
            ) {
                // With no space in the formatted text, split returns one part and both spans fall
                // back to "0" and "B", giving "0 B/s"; any parts after the second are dropped.
                append(
                    if (splitText.size >= 2) {
                        splitText[0]
                    } else {
                        "0"
                    }
                )
            }
            // The separating space is appended outside both styles, so it keeps the Text's default
            // style.
            append(" ")
            withStyle(
                SpanStyle(
                    color = Color.White.copy(alpha = 0.64f),
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Medium,
                    fontFamily = FontFamily.SansSerif
                )
            ) {
                // The unit is drawn at 64% alpha with "/s" appended, so "1.5 MB" is shown as "1.5
                // MB/s".
                append(
                    (if (splitText.size >= 2) {
                        splitText[1]
                    } else {
                        "B"
                    }) + "/s"
                )
            }
        }, modifier = Modifier.padding(
            top = 8.dp
        ), lineHeight = 24.sp)
    }
}
}
