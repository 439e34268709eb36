package app.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Column-scoped composable lambda for one tab's label. It draws the text in the given colour at
 * 14sp with a 24sp line height.
 */
class TabLabel(
    private val text: String,
    private val color: Color
) : Function3<ColumnScope, Composer, Int, Unit> {

    // PagerTabsContent (Java) passes the colour's packed value; boxed, so its JVM signature
    // differs from the primary constructor's.
    constructor(text: String, color: Long?) : this(text, Color(color!!.toULong()))

    override fun invoke(p1: ColumnScope, p2: Composer, p3: Int) {
        // Kotlin can't hand the composer to Text itself: the label runs as a composable lambda.
        val label: @Composable ColumnScope.() -> Unit = {
        Text(
            text = text,
            modifier = Modifier,
            color = color,
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
            fontFamily = FontFamily.SansSerif,
            lineHeight = 24.sp
        )
        }
        (label as Any as ComposableLambda).invoke(p1, p2, p3)
    }
}

// Java (PagerTabsContent) can't name Compose functions whose JVM names carry a value-class
// suffix, such as Tab and Modifier.height; it reaches them through these.
fun tabModifier(height: Int): Modifier = Modifier.height(height.dp)

@Composable
fun PagerTab(selected: Boolean, onClick: () -> Unit, modifier: Modifier, content: @Composable ColumnScope.() -> Unit) =
    Tab(selected = selected, onClick = onClick, modifier = modifier, content = content)
