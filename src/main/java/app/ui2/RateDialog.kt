/*
 * Draws a rating card with five star images, an invisible 0–100 slider over them, a close icon and
 * an OK button, all inside a box with an image pinned to its top. A single remembered float, slid,
 * holds the raw position and is set by both star taps and slider drags. The star count is derived
 * from it on every recomposition. The close icon and the OK button each hand onResult to a
 * separate action object and invoke that object at once.
 */
package app.ui2

import android.graphics.Color
import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color as ComposeColor
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.RateOrScrollAction
import dark.kash.master.blockvpn.R
import kotlin.math.ceil
import kotlin.math.roundToInt

/**
 * Star-rating card; the caller owns visibility, and this class passes the rating, then -1, to
 * onResult to dismiss itself.
 */
class RateDialog(private val onResult: (Any?) -> Unit) {
    /**
     * Keeps no state outside composition, so each new composition of this content starts again
     * with no stars selected.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun Content() {
        // Read here, during composition, because the OK button's click lambda runs outside
        // composition, where LocalContext cannot be read.
        val context = LocalContext.current
        Box(
            modifier = Modifier.fillMaxWidth(0.9f)
        ) {
            // Starts at -1 so that the derived rate is 0 and every star shows as an outline until
            // the user taps or drags.
            var slid by remember { mutableFloatStateOf(-1f) }
            // Maps the 0–100 position to 0–5 stars by rounding each 20-point band up. For example,
            // -1 gives ceil(-0.05) = 0, 41 gives ceil(2.05) = 3, 60 gives exactly 3, and 100 gives
            // 5.
            val rate = ceil(slid / 20).roundToInt()
            // The 62dp top padding leaves room above the card, so the image aligned to the outer
            // box's top centre overlaps its upper edge.
            Column(
                modifier = Modifier
                    .padding(
                        top = (62.dp)
                    )
                    .fillMaxWidth(1.0f)

                    .background(
                        color = ComposeColor(Color.parseColor("#101C11")),
                        shape = RoundedCornerShape(16.dp)
                    ),
                horizontalAlignment = Alignment.CenterHorizontally,
            ){
                Image(
                    painter = painterResource(id = R.mipmap.close),
                    contentDescription = "",
                    modifier = Modifier
                        .padding(
                            top = (12.dp),
                            end = (6.dp)
                        )
                        .align(Alignment.End)
                        .size(16.dp)
                        .clip(CircleShape)
                        .clickable {
                            // Builds the action with code 2 and the caller's onResult, then
                            // invokes it straight away on each tap.
                            ClickAction(2, onResult)()
                        }
                )

                Text(
                    text = stringResource(id = R.string.can_rate),
                    fontSize = (16.sp),
                    color = ComposeColor.White,
                    fontWeight = FontWeight.Bold,
                    fontFamily = FontFamily.SansSerif,
                    lineHeight = (26.sp),
                    modifier = Modifier
                        .padding(
                            top = (36.dp)
                        )
                )
                Box(
                    modifier = Modifier
                        .padding(
                            start = (28.dp),
                            top = (14.dp),
                            end = (28.dp)
                        )
                ){
                    // SpaceBetween spreads the five stars across the full padded width, which is
                    // the same width the slider above them covers.
                    Row(
                        modifier = Modifier.fillMaxWidth(1.0f),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.Top
                    ) {
                        for (i in 0 until 5){
                            // Star i is filled when i < rate. With rate 3, stars 0, 1 and 2 are
                            // filled and stars 3 and 4 show outlines.
                            Image(
                                painter = painterResource(id = if (rate-1>=i) R.mipmap.fill else R.mipmap.outline),
                                contentDescription = "",
                                modifier = Modifier
                                    .size(40.dp)
                                    .clickable {
                                        // Puts slid at the top of star i's band, so tapping the
                                        // third star (i = 2) gives 60, which gives rate 3.
                                        slid = (i + 1) * 20f
                                    },
                                contentScale = ContentScale.Fit
                                )
                        }
                    }

                    // Invisible slider laid over the stars so the rating can also be dragged
                    Slider(
                        value = slid,
                        onValueChange = {
                            slid = it
                        },
                        modifier = Modifier.fillMaxWidth(1.0f),
                        colors = SliderDefaults.colors(
                            thumbColor = ComposeColor.Transparent,
                            activeTrackColor = ComposeColor.Transparent,
                            activeTickColor = ComposeColor.Transparent,
                            inactiveTrackColor = ComposeColor.Transparent
                        ),
                        thumb = {},
                        valueRange = 0f..100f
                    )
                }

                // The OK button is a 44dp-high pill with a gradient fill and a white border. It is
                // clipped to the same rounded shape so that the click ripple stays inside the
                // pill.
                Box(
                    modifier = Modifier
                        .padding(
                            top = (27.dp)
                        )
                        .fillMaxWidth(0.6081081f)
                        .height(44.dp)
                        .background(
                            brush = Brush.linearGradient(listOf(
                                ComposeColor(Color.parseColor("#4EA319")),
                                ComposeColor(Color.parseColor("#A9DB29"))
                            )),
                            shape = RoundedCornerShape(22.dp)
                        )
                        .border(1.dp, ComposeColor.White, RoundedCornerShape(22.dp))
                        .clip(RoundedCornerShape(22.dp))
                        .clickable {
                            // Passes the current derived rate, not the raw slider value. The
                            // callback forwards whatever result the action reports, then always
                            // sends -1 after it. A rate of 0 is passed on unchanged.
                            RateOrScrollAction(rate, context) { onResult(it); onResult(-1) }()
                        },
                    contentAlignment = Alignment.Center
                ){
                    Text(
                        text = stringResource(id = R.string.ok),
                        fontSize = (16.sp),
                        color = ComposeColor.White,
                        fontWeight = FontWeight.Bold,
                        fontFamily = FontFamily.SansSerif,
                        lineHeight = (19.sp),
                        modifier = Modifier
                    )
                }
                // Adds bottom space inside the card's dark background, below the button.
                Spacer(modifier = Modifier.height(24.dp))
            }
            // Declared after the Column so it draws on top of the card, aligned to the outer box's
            // top edge.
            Image(
                painter = painterResource(id = R.mipmap.time),
                contentDescription = "",
                modifier = Modifier
                    .align(Alignment.TopCenter),
            )
        }
    }
}
