/*
 * Builds the main screen as one vertical column: a header, a menu entry, a traffic row, status
 * text, a timer, a connect button and a status line. Taps from the header, menu, connect button
 * and status line go back to the activity through MainActivityAction objects, each with its own
 * kind number. The add-time row appears only while the view model reports the Connected state.
 * After the column, two flags on the activity decide whether a sheet dialog and an empty dialog
 * are also shown.
 */
package app.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.addtime.AddTimeButtons
import app.addtime.AppBars
import app.addtime.ConnectionComposables
import app.addtime.ConnectionStatusText
import app.addtime.ConnectionTimer
import app.addtime.MenuItem
import app.addtime.TrafficComposables
import app.ads2.AppHelper
import fia.cirao.ijo.app.activity.MainActivity
import fia.cirao.ijo.state.CallBack

@Composable
fun MainScreen(activity: MainActivity) {
    // systemBarsPadding keeps the content clear of the status and navigation bars. The column
    // centers every child horizontally.
    Column(
        modifier = Modifier.fillMaxSize().systemBarsPadding(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Each MainActivityAction gets a distinct kind from 1 to 4, so one handler class can send
        // each of the four tappable elements to different activity behaviour.
        AppBars.HomeHeader(
            onClick = MainActivityAction(kind = 1, activity = activity)
        )

        MenuItem(
            modifier = Modifier.padding(top = 16.dp),
            onClick = MainActivityAction(kind = 2, activity = activity)
        )

        TrafficComposables.TrafficRow(
            Modifier.padding(horizontal = 20.dp, vertical = 15.dp)
        )

        ConnectionStatusText.statusText(Modifier, currentComposer, 0, 1)

        ConnectionTimer.showTimer(Modifier.padding(top = 10.dp))

        ConnectionComposables.ConnectButton(
            Modifier.padding(top = 18.dp),
            MainActivityAction(kind = 3, activity = activity), currentComposer, 0, 0
        )

        ConnectionComposables.StatusText(
            Modifier.padding(top = 16.dp),
            MainActivityAction(kind = 4, activity = activity), currentComposer, 0, 0
        )

        // The state is checked on every composition, and any state other than Connected hides the
        // add-time row entirely. The handler gets index 0, whereas the result screen passes 1 to
        // the same handler class.
        if (activity.viewModel.currentState() == CallBack.State.Connected) {
            AddTimeButtons.addTimeRow(
                Modifier.padding(top = 12.dp),
                ActivityEventHandler(activity, 0)
            )
        }
    }

    // The preference flag is written before the sheet dialog is requested. When prefs is null the
    // write is skipped through the safe calls, but the dialog is still shown.
    if (activity.showState.value) {
        AppHelper.prefs?.edit()?.putBoolean("rozy_showed_dialog_in_main", true)?.apply()
        AppHelper.showSheetDialog(
            MainActivityCallback(kind = 2, activity = activity)
        )
    }

    // While the activity is busy, an empty dialog is shown on top, regardless of the sheet dialog
    // above.
    if (activity.isBusy.value) {
        AppHelper.showEmptyDialog()
    }
}
