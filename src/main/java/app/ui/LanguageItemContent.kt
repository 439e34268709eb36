/*
 * Draws one row of the language list as a lazy-list item. The option at the given index fills the
 * parent's width on a rounded, clickable background and shows its name. An icon is marked selected
 * by comparing the option with AppConfig.currentLanguage(). Tapping the row passes the option and
 * the activity to LanguageSelectAction, which does the switch.
 */
package app.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ads2.LanguageOption
import app.ads3.AppConfig
import dark.kash.master.blockvpn.R
import fia.cirao.ijo.app.activity.LanguageActivity

internal class LanguageItemContent(
    private val languages: List<LanguageOption>,
    private val backgroundColor: Color,
    private val shape: RoundedCornerShape,
    private val activity: LanguageActivity,
) {
    @Composable
    fun LazyItemScope.invoke(index: Int) {
        // The index must be within languages' bounds, or the lookup throws; the caller supplies it
        // from the lazy list.
        with(languages[index]) {
            // Modifier order matters here. The top padding comes first, so the 12dp gap between
            // rows stays unpainted, and the first row gets none. The clip follows the background,
            // so the click ripple stays inside the rounded shape. The horizontal padding comes
            // last, so it only insets the content and the whole 48dp row stays tappable.
            Row(
                verticalAlignment = Alignment.CenterVertically,
                modifier =
                    Modifier
                        .padding(PaddingValues(top = if (index == 0) 0.dp else 12.dp))
                        .height(48.dp)
                        .fillParentMaxWidth()
                        .background(color = backgroundColor, shape = shape)
                        .clip(shape)
                        .clickable {
                            // Here this is the LanguageOption from the enclosing with, not the
                            // lazy item scope.
                            LanguageSelectAction(this, activity).invoke()
                        }
                        .padding(horizontal = 16.dp),
            ) {
                Text(
                    text = name,
                    color = Color.White,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium,
                    fontFamily = FontFamily.SansSerif,
                    lineHeight = 24.sp,
                    modifier = Modifier.weight(1f),
                )
                // Uses equality with the current language rather than the code comparison
                // LanguageSelectAction makes, so the icon follows LanguageOption's equals.
                Image(
                    painter = painterResource(if (this@with == AppConfig.currentLanguage()) R.mipmap.language_selected else R.mipmap.language_unselected),
                    contentDescription = "",
                    modifier = Modifier.size(14.dp),
                )
            }
        }
    }
}
