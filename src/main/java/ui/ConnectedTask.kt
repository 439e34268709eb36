package ui

import app.ui.MainConnectCoroutine
import fia.cirao.ijo.app.activity.MainActivity

/**
 * Runs when the service reports Connected: MainConnectCoroutine finishes the connect on the home
 * screen (ads wait, countdown, checks, Connected state, then the connect ad and the result screen).
 */
suspend fun ConnectedTask(activity: MainActivity) = MainConnectCoroutine(activity).run()
