package theme;

import androidx.compose.material3.Typography;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.font.DefaultFontFamily;
import androidx.compose.ui.text.font.Font;
import androidx.compose.ui.text.font.FontFamily;
import androidx.compose.ui.text.font.FontKt;
import androidx.compose.ui.text.font.FontListFontFamily;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.unit.TextUnitKt;

import kotlin.collections.ArraysKt;

public abstract class AppTypography {
    public static final FontListFontFamily AppFont;


    static {
        TextStyle textStyle;
        // Base text style: size 16, line height 24, letter spacing 0.5.
        final int baseTextSize = 16;
        final int baseLineHeight = 24;
        final long letterSpacing = TextUnitKt.a(0.5);
        DefaultFontFamily defaultFontFamily = FontFamily.b;
        FontWeight weight = FontWeight.R;
        textStyle = new TextStyle(0, TextUnitKt.b(baseTextSize), weight, defaultFontFamily, letterSpacing, TextUnitKt.b(baseLineHeight), 16645977);
        // This Typography and the first font family are built but never stored.
        new Typography(textStyle, 32255);
        Font[] fontArr = {FontKt.a(weight)};
        new FontListFontFamily(ArraysKt.d(fontArr));
        Font[] fontArr2 = {FontKt.a(FontWeight.S)};
        // AppFont is the only value kept: a single font of weight FontWeight.S.
        AppFont = new FontListFontFamily(ArraysKt.d(fontArr2));
    }
}
