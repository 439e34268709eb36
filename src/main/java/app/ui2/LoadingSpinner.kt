/*
 * Draws a loading indicator: a 104 dp black rounded box with a half-transparent white border and a
 * 44 dp image spinning at its centre. One infinite transition produces the rotation angle, and the
 * Image reads it through the delegated value on every frame.
 */
package app.ui2

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import dark.kash.master.blockvpn.R

object LoadingSpinner {
    val instance = @Composable {
        // One shape is shared by the background and the border, so both follow the same 8 dp
        // corners.
        val shape = RoundedCornerShape(8.dp)
        Box(
            Modifier
                .size(104.dp)
                .background(Color.Black, shape)
                .border(
                    1.dp,
                    SolidColor(Color.White.copy(0.5f)),
                    shape
                ),
            contentAlignment = Alignment.Center
        ) {
            // Being remembered, the transition survives recompositions and keeps animating while
            // the box stays composed.
            val inf = rememberInfiniteTransition("")

            // Linear easing with Restart gives one full 0 to 360 degree turn per second, and since
            // 360 degrees looks like 0 the restart is invisible.
            val f by inf.animateFloat(
                initialValue = 0f,
                targetValue = 360f,
                animationSpec = infiniteRepeatable<Float>(
                    animation = tween(
                        durationMillis = 1000,
                        easing = LinearEasing
                    ),
                    repeatMode = RepeatMode.Restart
                ),
                ""
            )

            Image(
                painterResource(R.mipmap.loading),
                "",
                modifier = Modifier
                    .size(44.dp)
                    .rotate(f)
            )
        }
    }
}
