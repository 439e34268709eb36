/*
 * Draws the body of a dialog that asks the user to extend network protection time and reports the
 * outcome through one callback. The class holds only that callback. Invoking the instance as a
 * composable builds the layout. Each of its two clickable areas calls onDismiss once per tap with
 * a flag, so the caller decides what closing or confirming actually does.
 */
package app.ui2

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import dark.kash.master.blockvpn.R

class ExtendTimeDialog(
    // Called with false when the dialog is closed, true when it is confirmed.
    private val onDismiss: (Boolean) -> Unit,
) {
    /**
     * The operator invoke lets a caller render the dialog by calling the instance like a
     * composable function, for example dialog(), from inside another composable.
     */
    @Composable
    operator fun invoke() {
        // The outer box takes 90% of the available width and stacks its children in declaration
        // order, so the clock image declared after the column is drawn on top of it.
        Box(modifier = Modifier.fillMaxWidth(0.9f), contentAlignment = Alignment.TopCenter) {
            // The 70dp top padding leaves an empty band above the dark rounded panel, which the
            // clock icon at the outer box's top end can overlap.
            Column(
                Modifier
                    .padding(top = 70.dp)
                    .fillMaxWidth(1f)
                    .background(
                        color = Color(android.graphics.Color.parseColor("#101C11")), shape = RoundedCornerShape(16.dp)
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The close icon is aligned to the panel's end. Clipping to a circle before
                // clickable keeps the touch ripple inside a round area.
                Image(
                    painterResource(R.mipmap.close),
                    contentDescription = "",
                    modifier = Modifier
                        .padding(top = 12.dp, end = 6.dp)
                        .align(alignment = Alignment.End)
                        .size(16.dp)
                        .clip(shape = CircleShape)
                        .clickable {
                            onDismiss(false)
                        })
                Text(
                    text = "Increase the network protection time",
                    Modifier.padding(start = 16.dp, end = 16.dp, top = 24.dp),
                    color = Color.White,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium,
                    fontFamily = FontFamily.SansSerif,
                    lineHeight = 26.sp
                )

                // The subtitle comes from resources while the heading above is a literal, so only
                // the subtitle follows the app's localized strings.
                Text(
                    text = stringResource(R.string.only_10_min),
                    Modifier.padding(horizontal = 14.dp),
                    color = Color.White.copy(alpha = 0.5f),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = FontFamily.SansSerif,
                    lineHeight = 21.sp,
                )

                // The confirm button takes a fixed fraction of the panel width and is 44dp tall.
                // Its gradient fill, white outline and clip all use a 22dp corner radius, and half
                // of 44 is 22, so both ends are fully round.
                Box(
                    modifier = Modifier
                        .padding(top = 22.dp)
                        .fillMaxWidth(0.6081081f)
                        .height(44.dp)
                        .background(
                            brush = Brush.linearGradient(
                                colors = listOf(
                                    Color(android.graphics.Color.parseColor("#4EA319")),
                                    Color(android.graphics.Color.parseColor("#A9DB29")),
                                )
                            ), shape = RoundedCornerShape(22.dp)
                        )
                        .border(
                            1.dp, SolidColor(Color.White), shape = RoundedCornerShape(22.dp)
                        )
                        .clip(shape = RoundedCornerShape(22.dp))
                        .clickable {
                            onDismiss(true)
                        }, contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = stringResource(R.string.ok), Modifier,
                        color = Color.White,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium,
                        fontFamily = FontFamily.SansSerif,
                        lineHeight = 19.sp,
                    )

                }
                // This spacer adds bottom spacing inside the panel so the button does not touch
                // the panel's lower edge.
                Spacer(modifier = Modifier.height(24.dp))
            }
            // Declared last, this image paints over the panel. Its TopEnd alignment refers to the
            // outer box rather than the column, so the column's 70dp padding does not push it
            // down.
            Image(
                painterResource(R.mipmap.clock),
                contentDescription = "",
                modifier = Modifier.align(Alignment.TopEnd)
            )
        }
    }
}
