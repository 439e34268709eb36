/*
 * Shows the outcome of a connect or disconnect: a title bar, a back menu entry, an image and a
 * title with a subtitle, chosen by whether NetClient reports a connection. When connected it also
 * offers the add-time row. It may open a dialog whose visibility lives in remembered state, and
 * that state is handed to the dialog's callback. A busy flag on the activity puts an empty dialog
 * on top.
 */
package app.ui

import akf.alah.cao.net.NetClient
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.addtime.AddTimeButtons
import app.addtime.AppBars
import app.addtime.MenuItem
import app.ads2.AppHelper
import dark.kash.master.blockvpn.R
import fia.cirao.ijo.app.activity.ResultActivity

@Composable
fun ResultScreen(activity: ResultActivity) {

    Column(
        modifier = Modifier.fillMaxSize().systemBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        AppBars.ScreenTitle(stringResource(R.string.result))
        // ResultBackAction with type 1 handles taps on the menu entry.
        MenuItem(
            modifier = Modifier.padding(top = 16.dp),
            onClick = ResultBackAction(activity = activity, type = 1)
        )

        // The flag is read once here and reused for the image and both texts, so those three
        // always agree within one composition. The add-time check further down reads NetClient
        // again rather than reusing this value.
        val connected = NetClient.connected.get()

        val resId = if (connected)
            R.mipmap.result_1
        else
            R.mipmap.result_2

        Image(
            painterResource(resId),
            "",
            Modifier.padding(top = 52.dp)
        )

        // Destructuring a Pair lets one branch pick both strings. For example, when disconnected
        // the title is disconnected_successfully and the subtitle is danger.
        val (title, subtitle) = if (connected) {
            stringResource(R.string.connected_successfully) to
                    stringResource(R.string.safely)
        } else {
            stringResource(R.string.disconnected_successfully) to
                    stringResource(R.string.danger)
        }

        Text(
            text = title,
            modifier = Modifier.padding(top = 39.dp),
            color = Color.White,
            fontSize = 17.sp,
            fontWeight = FontWeight.Medium,
            fontFamily = FontFamily.SansSerif,
            lineHeight = 20.sp
        )

        // The subtitle is drawn in white at 50% alpha and 14sp, one step below the 17sp title.
        Text(
            text = subtitle,
            modifier = Modifier.padding(top = 10.dp),
            color = Color.White.copy(alpha = .5f),
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
            fontFamily = FontFamily.SansSerif,
            lineHeight = 21.sp
        )

        if (NetClient.connected.get()) {
            AddTimeButtons.addTimeRow(
                Modifier.padding(top = 40.dp),
                ActivityEventHandler(activity, 1)
            )
        }
    }

    // remember computes the starting value only on the first composition. Later changes to the
    // counter or the connection do not reopen the dialog; only writes to show do. The dialog is
    // wanted when connected and either prefs is null or the stored count is below 6. A count of 5
    // shows it, and 6 does not.
    val show = remember {
        mutableStateOf(
            (AppHelper.prefs == null || AppHelper.prefs!!.getInt(
                "rozy_add_time_10",
                0
            ) < 6) && NetClient.connected.get()
        )
    }

    if (show.value) {
        // The show state goes to DialogCallback together with the activity, so the callback holds
        // the same flag that gates this dialog.
        AppHelper.showFunctionDialog(DialogCallback(activity, 0, show))
    }

    // While the activity is busy, an empty dialog is shown, independent of the function dialog.
    if (activity.isBusy.value) {
        AppHelper.showEmptyDialog()
    }
}
