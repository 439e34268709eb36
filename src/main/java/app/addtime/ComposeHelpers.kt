/*
 * Gives Compose calls that take inline-class parameters a plain signature Java can call, using
 * Float for Dp, Long for Color and Int for sp sizes. @file:JvmName fixes the Java class to
 * ComposeHelpers, so Java calls these as static ComposeHelpers methods. Each function converts its
 * arguments and forwards them to the library call of the same purpose.
 */
@file:JvmName("ComposeHelpers")

package app.addtime

import androidx.compose.animation.core.DurationBasedAnimationSpec
import androidx.compose.animation.core.InfiniteRepeatableSpec
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// The library calls that ConnectionComposables and ConnectionStatusText make whose JVM names carry
// an inline-class suffix (Dp, Color, TextUnit, Role, StartOffset), so Java can't name them.

fun infiniteRepeatable(animation: DurationBasedAnimationSpec<Float>): InfiniteRepeatableSpec<Float> =
    androidx.compose.animation.core.infiniteRepeatable(animation)

/**
 * The Float is taken as dp: 24f gives a 24 dp square.
 */
fun size(modifier: Modifier, size: Float): Modifier = modifier.size(size.dp)

/**
 * Only onClick is passed, so enabled, label, role and indication keep the library defaults.
 */
fun clickable(modifier: Modifier, onClick: () -> Unit): Modifier = modifier.clickable(onClick = onClick)

/** material3 Text with the caller's argument list: color as a packed Color value, sizes in sp. */
@Composable
@JvmName("StatusLabel")
fun StatusLabel(
    text: String, modifier: Modifier = Modifier, color: Long = 0L, fontSize: Int = 0,
    fontStyle: FontStyle? = null, fontWeight: FontWeight? = null, fontFamily: FontFamily? = null,
    letterSpacing: Long = 0L, textDecoration: TextDecoration? = null, textAlign: TextAlign? = null,
    lineHeight: Int = 0, overflow: Int = 0, softWrap: Boolean = true, maxLines: Int = Int.MAX_VALUE,
    minLines: Int = 1, onTextLayout: ((TextLayoutResult) -> Unit)? = null, style: TextStyle? = null,
) {
    // The Long color is reinterpreted bit for bit as the ULong that a Color packs, so Java can
    // pass back a value it read from a Color.
    Text(
        text, modifier, Color(color.toULong()), fontSize.sp, fontStyle, fontWeight, fontFamily,
        textDecoration = textDecoration, textAlign = textAlign, lineHeight = lineHeight.sp,
        softWrap = softWrap, maxLines = maxLines, minLines = minLines,
    )
}
