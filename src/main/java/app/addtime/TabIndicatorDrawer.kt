/*
 * Paints a 2 dp rounded gradient bar along the bottom of the canvas under the selected tab,
 * sliding and stretching it as the swipe fraction changes. The sign of the fraction picks the
 * direction: positive slides toward the next tab, negative toward the previous one.
 */
package app.addtime

import androidx.compose.material3.TabPosition
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.lerp
import kotlin.math.abs

class TabIndicatorDrawer(
    private val currentTab: TabPosition,
    private val offsetFraction: Float,
    private val nextTab: TabPosition?,
    private val previousTab: TabPosition?
) : (DrawScope) -> Unit {

    override fun invoke(drawScope: DrawScope) {
        drawScope.run {
            val currentLeft = currentTab.left.toPx()
            val currentWidth = currentTab.width.toPx()
            var indicatorLeft = currentLeft
            
            // For example, current left 0 dp, next left 100 dp and fraction 0.25 give a left edge
            // of 25 dp; with no neighbour on that side the bar stays at the current tab.
            if (offsetFraction > 0.0f && nextTab != null) {
                indicatorLeft = lerp(
                    currentTab.left,
                    nextTab.left,
                    offsetFraction
                ).toPx()
            } else if (offsetFraction < 0.0f && previousTab != null) {
                indicatorLeft = lerp(
                    currentTab.left,
                    previousTab.left,
                    -offsetFraction
                ).toPx()
            }
            
            val strokeHeight = 2.dp.toPx()
            val gradientColors = listOf(
                Color(android.graphics.Color.parseColor("#C1FF2E")),
                Color(android.graphics.Color.parseColor("#87FF5C"))
            )
            val brush = Brush.linearGradient(colors = gradientColors)
            // The top edge sits one stroke height above the canvas bottom, so the bar rests on the
            // bottom edge.
            val topOffset = Offset(indicatorLeft, size.height - strokeHeight)
            // The width grows with the fraction's magnitude: a 100 px tab at ±0.25 gives 125 px,
            // and at 0 it equals the tab width.
            val indicatorSize = Size(
                abs(offsetFraction) * currentWidth + currentWidth,
                strokeHeight
            )
            val cornerRadius = 4.dp.toPx()
            drawRoundRect(
                brush = brush,
                topLeft = topOffset,
                size = indicatorSize,
                cornerRadius = CornerRadius(cornerRadius, cornerRadius)
            )
        }
    }
}
