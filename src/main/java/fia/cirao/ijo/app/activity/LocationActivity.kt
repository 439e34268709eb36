/*
 * Shows LocationScreenContent in a ComposeView that is the root of the inflated layout, following
 * the same createBinding then setupContent order as the other screens. It also declares
 * LocationContent, a composable row that pairs a dimmed label with a white value above a thin
 * divider line.
 */
package fia.cirao.ijo.app.activity

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.viewbinding.ViewBinding
import ui.binding.ComposeViewBinding2
import dark.kash.master.blockvpn.R
import fia.cirao.ijo.app.activity.base.BaseActivity
import app.ui.LocationScreenContent

class LocationActivity : BaseActivity<ComposeViewBinding2>() {

    override fun createBinding(): ViewBinding {
        val view = layoutInflater.inflate(R.layout.activity_location, null, false)
            ?: throw NullPointerException("rootView")
        // The cast needs the layout root to be a ComposeView; any other root throws
        // ClassCastException.
        return ComposeViewBinding2(view as ComposeView)
    }

    override fun setupContent(binding: ViewBinding) {
        binding as ComposeViewBinding2
        binding.composeView.setContent {
            LocationScreenContent(this)()
        }
    }

    /**
     * The parameters are a caller-supplied modifier plus two strings: text is drawn as the dim
     * label at the start and value as the bright text at the end.
     */
    @Composable
    fun LocationContent(
        modifier: Modifier = Modifier,
        text: String,
        value: String,
    ) {
        // The horizontal padding is 20 dp on each side. The fixed 56 dp height is the 55 dp row
        // plus the 1 dp divider, so both fit exactly.
        Column(
            modifier = modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp)
                .height(56.dp),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top
        ) {
            // SpaceBetween pushes the label to the start and the value to the end, and
            // CenterVertically centres both within the 55 dp.
            Row(
                modifier = Modifier.fillMaxWidth().height(55.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // 文本内容
                Text(
                    text = text,
                    modifier = Modifier,
                    color = Color.White.copy(alpha = 0.51f),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium,
                    fontFamily = FontFamily.SansSerif,
                    lineHeight = 20.sp
                )

                // The value is 16 sp and fully opaque, while the label is 14 sp at 0.51 alpha, so
                // the value stands out against it.
                Text(
                    text = value,
                    modifier = Modifier,
                    color = Color.White,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium,
                    fontFamily = FontFamily.SansSerif,
                    lineHeight = 24.sp
                )
            }

            // 底部分隔线
            Spacer(
                modifier = Modifier.fillMaxWidth().height(1.dp)
                    .background(Color.White.copy(alpha = 0.3f))
            )
        }

    }
}
