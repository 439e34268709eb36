/*
 * Singleton holding app-wide state (prefs, the cold-start flag, review objects) plus helpers.
 * These are the Compose dialogs, coroutine bridges and a proxy-list parser. Ad load callbacks such
 * as RewardedLoadCallback call resumeWithAd to hand a ResultAd, or null, to a loader suspended on
 * a CancellableContinuation. enqueueAwait does the same for OkHttp calls through
 * ContinuationCallback.
 */
package app.ads2

import android.content.SharedPreferences
import androidx.compose.runtime.Composable
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.admin.ContinuationCallback
import app.ads.ResultAd
import app.ui2.ComposeLambdas
import app.ui2.LoadingSpinner
import app.ui2.ExtendTimeDialog
import app.ui2.RateDialog
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import fia.cirao.ijo.app.logger.EventLogger
import okhttp3.Call
import okhttp3.Response
import okhttp3.internal.connection.RealCall
import org.json.JSONArray

object AppHelper {
    @JvmField
    var prefs: SharedPreferences? = null
    fun getPrefs() = prefs
    var isColdStart: Boolean = true

    var reviewManager: ReviewManager? = null
    var reviewInfo: ReviewInfo? = null

    @Composable
    fun showEmptyDialog() = ShowEmptyDialog()

    @Composable
    fun ShowEmptyDialog() {
        // onDismissRequest does nothing, so back press and outside taps leave this dialog (and the
        // two below) open. Only the caller's own state removes them, or, for the other two, the
        // content callback.
        Dialog(
            onDismissRequest = {},
            properties = DialogProperties(
                dismissOnBackPress = true,
                dismissOnClickOutside = true,
            ),
            content = LoadingSpinner.instance,
        )
    }


    @Composable
    fun showSheetDialog(onDismiss: (Int) -> Any?) {
       Dialog(
            onDismissRequest = {},
            properties = DialogProperties(
                dismissOnBackPress = true,
                dismissOnClickOutside = true
            )
        ) {
            // RateDialog's result is cast to Int before reaching onDismiss; a non-Int value would
            // throw ClassCastException here.
            RateDialog { onDismiss(it as Int) }.Content()
        }
    }

    @Composable
    fun showFunctionDialog(onDismiss: (Boolean) -> Any?) {
        androidx.compose.ui.window.Dialog(
            onDismissRequest = {},
            properties = DialogProperties(
                dismissOnBackPress = true,
                dismissOnClickOutside = true
            )
        ) {
            ExtendTimeDialog { onDismiss(it) }()
        }
    }

    @JvmStatic
    fun resumeWithAd(resultAd: ResultAd?, continuation: CancellableContinuation<ResultAd?>) {
        // Resumes only while the waiter is still active. A callback that arrives after
        // cancellation or after an earlier resume is dropped instead of resuming twice.
        if (continuation.isActive) {
            continuation.resume(resultAd)
        }
    }

    fun getUserCity(): String {

        // This returns "" both when prefs has not been set and when the key is absent.
        return prefs?.getString("user_city", "") ?: ""
    }

    /**
     * Suspends until ContinuationCallback resumes the continuation with the Response or null.
     */
    suspend fun Call.enqueueAwait(): Response? =
        suspendCancellableCoroutine { cont ->
            this.enqueue(ContinuationCallback(cont))
        }

    /**
     * The extension above and this function share one JVM signature, with the receiver passed as
     * the first parameter, so this needs a distinct JVM name.
     */
    @JvmName("enqueueAwaitCall")
    suspend fun enqueueAwait(call: Call): Response? = call.enqueueAwait()

    val oneClient get() = EventLogger.oneUiClient

    fun parseProxies(jsonString: String): ArrayList<ProxyServer> {
        val list = ArrayList<ProxyServer>()
        try {
            val array = JSONArray(jsonString)
            for (i in 0 until array.length()) {
                // A non-object element gives null here, and item.optString then throws, which ends
                // the loop. For [A, 5, C], only A is returned. Missing fields become "" or 0, and
                // invalid JSON gives an empty list.
                val item = array.optJSONObject(i)
                list.add(
                    ProxyServer(
                        host = item.optString("host"),
                        country = item.optString("country"),
                        city = item.optString("city"),
                        code = item.optString("countryCode"),
                        method = item.optString("method"),
                        password = item.optString("password"),
                        weight = item.optInt("weight"),
                        sort = item.optInt("sort"),
                        port = item.optInt("port"),
                    )
                )
            }
        } catch (e: Throwable) {
            // servers parsed before the failure are kept
        }
        return list
    }
}
