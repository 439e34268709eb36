/*
 * Hosts the privacy policy screen: the activity inflates a layout whose root must be a
 * ComposeView, wraps it in ComposeViewBinding3, and then fills it with PrivacyScreenContent. The
 * other members are composable text styles, all white sans-serif, that differ only in size,
 * weight, line height and, for one, top padding.
 */
package fia.cirao.ijo.app.activity

import android.view.View
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.viewbinding.ViewBinding
import app.ui.PrivacyScreenContent
import dark.kash.master.blockvpn.R
import fia.cirao.ijo.app.activity.base.BaseActivity
import ui.binding.ComposeViewBinding3

/**
 * Screen that shows the privacy policy.
 */
class PrivacyActivity : BaseActivity<ComposeViewBinding3>() {

    override fun createBinding(): ViewBinding {
        // Inflated with no parent and not attached; a null result stops with a
        // NullPointerException tagged "rootView".
        val itv: View = layoutInflater.inflate(R.layout.activity_pravicy, null, false)
            ?: throw NullPointerException("rootView")
        // Any root other than a ComposeView fails this cast with a ClassCastException.
        return ComposeViewBinding3(itv as ComposeView)
    }

    override fun setupContent(binding: ViewBinding) {
        // Expects the ComposeViewBinding3 from createBinding; any other binding type throws here.
        val itv = (binding as ComposeViewBinding3).composeView
        itv.setContent {

            PrivacyScreenContent(this)

        }
    }

    /**
     * Smallest style: 16sp at normal weight on a 22sp line.
     */
    @Composable
    fun smallHeading(modifier: Modifier = Modifier, text: String) {
        Text(
            text = text,
            modifier = modifier,
            color = Color.White,
            fontSize = 16.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = FontFamily.SansSerif,
            lineHeight = 22.sp
        )
    }

    /**
     * Largest style: 28sp bold on a 32sp line, which leaves only 4sp of leading.
     */
    @Composable
    fun sectionHeading(modifier: Modifier = Modifier, text: String) {
        Text(
            text = text,
            modifier = modifier,
            color = Color.White,
            fontSize = 28.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = FontFamily.SansSerif,
            lineHeight = 32.sp
        )
    }

    /**
     * Same 22sp semibold text as mediumHeading but on a 32sp line, and 8dp of top padding is
     * appended after whatever the caller's modifier already holds.
     */
    @Composable
    fun paddedHeading(modifier: Modifier = Modifier, text: String) {
        Text(
            text = text,
            modifier = modifier.padding(top = 8.dp),
            color = Color.White,
            fontSize = 22.sp,
            fontWeight = FontWeight.SemiBold,
            fontFamily = FontFamily.SansSerif,
            lineHeight = 32.sp
        )
    }

    @Composable
    fun mediumHeading(modifier: Modifier = Modifier, text: String) {
        Text(
            text = text,
            modifier = modifier,
            color = Color.White,
            fontSize = 22.sp,
            fontWeight = FontWeight.SemiBold,
            fontFamily = FontFamily.SansSerif,
            lineHeight = 30.sp
        )
    }

    /**
     * 18sp at normal weight on a 26sp line, sized between smallHeading and the 22sp styles.
     */
    @Composable
    fun subHeading(modifier: Modifier = Modifier, text: String) {
        Text(
            text = text,
            modifier = modifier,
            color = Color.White,
            fontSize = 18.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = FontFamily.SansSerif,
            lineHeight = 26.sp
        )
    }
}
