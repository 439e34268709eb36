/*
 * Draws a centered dark pill with rounded corners, holding an icon and a localized notice, for use
 * inside an animated visibility transition. The object exposes the drawing as a ready-made lambda,
 * so callers can pass it straight to an AnimatedVisibility content slot without writing their own
 * wrapper.
 */
package app.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import dark.kash.master.blockvpn.R

object AdComingSoonBanner {
    /**
     * Held as a single val on the object, so every caller gets the same lambda instance. It only
     * forwards to Content with the receiver scope.
     */
    val animatedContent: @Composable AnimatedVisibilityScope.() -> Unit = { Content() }

    @Composable
    fun AnimatedVisibilityScope.Content() {
        // The full-size box gives the row the whole parent area to align within. Without
        // fillMaxSize, the bias alignment below would have no free space to act on.
        Box(
            Modifier.fillMaxSize(),
            Alignment.Center
        ) {
            // The height is fixed at 48dp and the width wraps the icon and text plus 12dp on each
            // side. The background comes before the padding, so the colored shape also covers the
            // padded area. A vertical bias of 0.01 puts the row just below the middle: with 800px
            // of free height it sits at 404px instead of 400px.
            Row(
                Modifier
                    .height(48.dp)
                    .background(
                        Color(android.graphics.Color.parseColor("#272C20")),
                        RoundedCornerShape(8.dp)
                    )
                    .padding(horizontal = 12.dp)
                    .align(BiasAlignment(horizontalBias = .0f, verticalBias = .01f)),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painterResource(R.mipmap.trumpet),
                    ""
                )
                // A 4dp start padding separates the text from the icon. The 23sp line height gives
                // the 16sp single line extra room inside the fixed 48dp row.
                Text(
                    stringResource(R.string.ad_is_coming_soon),
                    Modifier.padding(start = 4.dp),
                    Color.White,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = FontFamily.SansSerif,
                    lineHeight = 23.sp
                )
            }
        }

    }
}
