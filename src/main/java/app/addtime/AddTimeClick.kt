/*
 * Handles a click according to mode and reads its two untyped constructor values differently in
 * each branch. Modes 0 and 1 treat them as a Context and an ActivityEventListener. Each of these
 * modes keeps its own counter in AppHelper.prefs, which allows six calls to startLoading, with 10
 * or 30, after which a click only shows a toast. Any other mode treats the values as a ProxyServer
 * callback and the server to pass to it.
 */
package app.addtime

import android.content.Context
import android.widget.Toast
import app.ads2.AppHelper
import app.ads2.ProxyServer
import dark.kash.master.blockvpn.R

class AddTimeClick(
    val first: Any,
    val mode: Int,
    val second: Any,
) : () -> Unit {

    override fun invoke() {
        when (mode) {
            0 -> {
                val context = first as Context
                val onAddTimeClickListener = second as ActivityEventListener
                context.run {
                    // Memberi batas limit klik untuk add time
                    if ((AppHelper.prefs?.getInt("rozy_add_time_10", 0) ?: 0) >= 6) {
                        Toast.makeText(
                            this, getString(R.string.limited_click), Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        AppHelper.prefs?.edit()?.putInt(
                            "rozy_add_time_10",
                            (AppHelper.prefs?.getInt("rozy_add_time_10", 0) ?: 0) + 1
                        )?.apply()
                        onAddTimeClickListener.startLoading(10)
                    }
                }
            }
            1 -> {
                val context = first as Context
                val onAddTimeClickListener = second as ActivityEventListener
                context.run {
                    if ((AppHelper.prefs?.getInt("rozy_add_time_30", 0) ?: 0) >= 6) {
                        Toast.makeText(
                            this, getString(R.string.limited_click), Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        AppHelper.prefs?.edit()?.putInt(
                            "rozy_add_time_30",
                            (AppHelper.prefs?.getInt("rozy_add_time_30", 0) ?: 0) + 1
                        )?.apply()
                        onAddTimeClickListener.startLoading(30)
                    }
                }
            }
            else -> {
                val onCountryClicked = first as ((ProxyServer) -> Unit)
                val item = second as ProxyServer
                onCountryClicked.invoke(item)
            }
        }
    }

}
