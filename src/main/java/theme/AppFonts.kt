/*
 * Top-level helpers, exposed to Java as the class AppFonts, that build text styles, a typography
 * and the app font.
 */
@file:JvmName("AppFonts")

package theme

import androidx.compose.material3.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import dark.kash.master.blockvpn.R

// The constructors AppTypography's static block uses whose parameters are inline classes (sp
// sizes, font style), which Java can't name.

fun textStyle(fontSize: Int, fontWeight: FontWeight, fontFamily: FontFamily, letterSpacing: Double, lineHeight: Int) =
    TextStyle(fontSize = fontSize.sp, fontWeight = fontWeight, fontFamily = fontFamily, letterSpacing = letterSpacing.sp, lineHeight = lineHeight.sp)

/**
 * Only bodyLarge is set; every other Typography style keeps Material 3's default.
 */
fun typography(bodyLarge: TextStyle) = Typography(bodyLarge = bodyLarge)

/**
 * Each call makes a Font for the one bundled font resource at the given weight.
 */
fun font(weight: FontWeight) = Font(R.font.app_font, weight)
