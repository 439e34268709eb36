package app.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Answer body shown inside an AnimatedVisibility. It is drawn in Color.d at 60% alpha, 14sp with a
 * 21sp line height.
 */
class AnswerText(
    private val answer: Question
) : Function3<AnimatedVisibilityScope, Composer, Int, Unit> {

    override fun invoke(
        p1: AnimatedVisibilityScope,
        p2: Composer,
        p3: Int
    ) {
        Text(
            text = answer.answer,
            modifier = Modifier.padding(
                start = 16.dp,
                end = 16.dp,
                bottom = 12.dp
            ),
            color = Color.d.copy(alpha = 0.6f),
            fontSize = 14.sp,
            fontWeight = FontWeight.c,
            fontFamily = FontFamily.c,
            lineHeight = 21.sp
        )
    }
}
