package app.addtime

import androidx.activity.OnBackPressedDispatcher
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.runtime.MutableLongState
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight

// Maps the short (minified) Compose names that this package's Kotlin files call to the real API:
// Arrangement b/d/g/h, Alignment j/k/m, FontWeight.c, FontFamily.c, Color.d, a long state's p(),
// and an activity's a() (its OnBackPressedDispatcher) whose d() presses back.

internal val Arrangement.b get() = Arrangement.Start
internal val Arrangement.d get() = Arrangement.Top
internal val Arrangement.g get() = Arrangement.SpaceEvenly
internal val Arrangement.h get() = Arrangement.SpaceBetween
internal val Alignment.Companion.j get() = Alignment.Top
internal val Alignment.Companion.k get() = Alignment.CenterVertically
internal val Alignment.Companion.m get() = Alignment.Start
internal val FontWeight.Companion.c get() = FontWeight.Medium
internal val FontFamily.Companion.c get() = FontFamily.SansSerif
internal val Color.Companion.d get() = Color.White
internal fun MutableLongState.p() = longValue
internal fun AppCompatActivity.a() = onBackPressedDispatcher
internal fun OnBackPressedDispatcher.d() = onBackPressed()
