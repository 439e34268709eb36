/*
 * Builds text and font setup during class initialization: a base TextStyle handed to
 * AppFonts.typography, a normal-weight font family, and the SemiBold family stored in fontFamily.
 */
package theme;

import androidx.compose.material3.Typography;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.font.DefaultFontFamily;
import androidx.compose.ui.text.font.Font;
import androidx.compose.ui.text.font.FontFamily;
import androidx.compose.ui.text.font.FontKt;
import androidx.compose.ui.text.font.FontListFontFamily;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.text.font.SystemFontFamily;
import androidx.compose.ui.unit.TextUnitKt;

import kotlin.collections.ArraysKt;

public abstract class AppTypography {
    public static final FontListFontFamily fontFamily;


    static {
        TextStyle textStyle;
        // The base style is built from size 16, the normal weight, the platform default family,
        // letter spacing 0.5 and line height 24, in the argument order AppFonts.textStyle takes.
        final int baseTextSize = 16;
        final int baseLineHeight = 24;
        final double letterSpacing = 0.5;
        SystemFontFamily defaultFontFamily = FontFamily.Companion.getDefault();
        FontWeight weight = FontWeight.Companion.getNormal();
        textStyle = AppFonts.textStyle(baseTextSize, weight, defaultFontFamily, letterSpacing, baseLineHeight);
        AppFonts.typography(textStyle);
        Font[] fontArr = {AppFonts.font(weight)};
        new FontListFontFamily(ArraysKt.asList(fontArr));
        Font[] fontArr2 = {AppFonts.font(FontWeight.Companion.getSemiBold())};
        // fontFamily is the only value kept: a single font of weight SemiBold.
        fontFamily = new FontListFontFamily(ArraysKt.asList(fontArr2));
    }
}
