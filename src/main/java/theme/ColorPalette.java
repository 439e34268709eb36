package theme;

import androidx.compose.ui.graphics.ColorKt;

public abstract class ColorPalette {
    public static final int stable;

    static {
        // Only stable is kept; each color result below is computed and thrown away.
        stable = 0;
        //noinspection CheckResult
        ColorKt.Color(4291869951L);
        //noinspection CheckResult
        ColorKt.Color(4291609308L);
        //noinspection CheckResult
        ColorKt.Color(4293900488L);
        //noinspection CheckResult
        ColorKt.Color(4284895396L);
        //noinspection CheckResult
        ColorKt.Color(4284636017L);
        //noinspection CheckResult
        ColorKt.Color(4286403168L);
    }

}
