/*
 * Acts as a no-argument function whose result depends on the kind given at construction; kinds
 * other than 1 and 4 throw IllegalArgumentException when invoked.
 */
package app.connect

import androidx.lifecycle.MutableLiveData
import app.ads2.AppHelper
import fonc.ifba.vpn.core.Core

/** Handlers of the connection's results, by kind. */
class ConnectResultHandler(private val kind: Int) : () -> Any {
    override fun invoke(): Any = when (kind) {
        // After the disconnect ad: the core stops.
        1 -> Core.stop()
        // The remaining time in ms (TimeTracker.timer), from the stored total, 30 minutes at first.
        4 -> MutableLiveData(AppHelper.prefs?.getLong("total_add_time", 1800000L) ?: 1800000L)
        else -> throw IllegalArgumentException("kind $kind")
    }
}
