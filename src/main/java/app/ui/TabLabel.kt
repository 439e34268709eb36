package app.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * Column-scoped composable lambda for one tab's label. It draws the text in the given colour at
 * 14sp with a 24sp line height.
 */
class TabLabel(
    private val text: String,
    private val color: Color
) : Function3<ColumnScope, Composer, Int, Unit> {

    override fun invoke(p1: ColumnScope, p2: Composer, p3: Int) {
        Text(
            text = text,
            modifier = Modifier,
            color = color,
            fontSize = 14.sp,
            fontWeight = FontWeight.c,
            fontFamily = FontFamily.c,
            lineHeight = 24.sp
        )
    }
}
