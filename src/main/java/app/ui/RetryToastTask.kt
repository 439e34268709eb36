/*
 * Shows a short toast with the try_it_again message; MainActivityLauncher launches it on
 * Dispatchers.Main when no server is returned.
 */
package app.ui

import android.widget.Toast

import dark.kash.master.blockvpn.R

import fia.cirao.ijo.app.activity.MainActivity

import kotlinx.coroutines.CoroutineScope

class RetryToastTask(private val activity: MainActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        Toast.makeText(activity, activity.getString(R.string.try_it_again), Toast.LENGTH_SHORT).show()
    }
}
