/*
 * Shows the settings screen. The activity inflates a view binding holding a Compose view, logs an
 * event when an intent arrives, and hands the Compose view a SettingScreenContent built from this
 * activity. BaseActivity.onCreate calls handleIntent before setupContent, so the event is logged
 * before any content is composed. SettingItemRow is a composable that draws one tappable row: the
 * item's icon, its name and a fixed trailing image.
 */
package fia.cirao.ijo.app.activity

import android.content.Intent
import android.graphics.Color
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import dark.kash.master.blockvpn.R
import fia.cirao.ijo.app.activity.base.BaseActivity
import fia.cirao.ijo.app.logger.EventLogger
import app.ui.SettingScreenContent
import app.ui.SettingItem
import databinding.ActivitySettingBinding

class SettingActivity : BaseActivity<ActivitySettingBinding>() {

    val settingItems = ArrayList<SettingItem>()

    override fun createBinding(): ActivitySettingBinding =
        ActivitySettingBinding.inflate(layoutInflater)

    /**
     * Runs once from BaseActivity.onCreate with the launching intent; the intent itself is never
     * read, and only the event name is logged.
     */
    override fun handleIntent(intent: Intent) {
        EventLogger.logEvent("rozy_setting")
    }

    override fun setupContent(binding: ActivitySettingBinding) {
        binding.composeView.setContent {

            // SettingScreenContent is constructed with the activity and then invoked, so what that
            // call does is what composes the screen.
            SettingScreenContent(this)()

        }

    }


    @Composable
    fun SettingItemRow(settingItem: SettingItem, onClick: () -> Unit) {
        val shape = RoundedCornerShape(8.dp)
        // Modifier order matters here. The first padding puts a 12 dp gap above the row, outside
        // the dark rounded background. The clip keeps the click indication inside the 8 dp
        // corners. The inner 16 dp horizontal padding insets the contents within the 48 dp height.
        Row(
            modifier = Modifier
                .padding(top = 12.dp)
                .fillMaxWidth()
                .height(48.dp)
                .background(androidx.compose.ui.graphics.Color(Color.parseColor("#292929")), shape = shape)
                .clip(shape)
                .clickable { onClick.invoke() }
                .padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            Image(
                painter = painterResource(settingItem.icon),
                modifier = Modifier.size(18.dp),
                contentDescription = ""
            )
            // weight(1f) gives the name all the width left after both images, which pushes the
            // trailing image to the right edge.
            Text(text = settingItem.name,
                modifier = Modifier.padding(horizontal = 12.dp).weight(1f),
                color = androidx.compose.ui.graphics.Color.White,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = FontFamily.SansSerif,
                lineHeight = 24.sp)

            Image(
                painter = painterResource(R.mipmap.more),
                modifier = Modifier.size(14.dp),
                contentDescription = ""
            )
        }
    }

}
