/*
 * Dispatches one-argument callbacks on a fixed [id]: each branch casts the captured [data] and the
 * argument p1 to the types that branch expects. Depending on the branch, it then fills a lazy
 * language list, writes keys into a Bundle, handles a back press, updates a float state or builds
 * a PendingIntent. Only the last branch returns a value; the others return Unit. If id and data,
 * or the argument, are mismatched, the call fails with ClassCastException at the cast.
 */
package app.ui

import akf.alah.cao.net.NetClient
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import app.ads.AdEvent
import app.ads.AdPosition
import app.ads2.ProxyServer
import app.ads3.AppConfig
import app.vpn.ServerSelector
import fia.cirao.ijo.app.activity.LanguageActivity
import fia.cirao.ijo.app.activity.QuestionActivity
import fia.cirao.ijo.app.activity.ResultActivity
import fia.cirao.ijo.app.activity.base.BaseActivity
import fia.cirao.ijo.app.logger.EventLogger
import kotlin.reflect.KClass
import okhttp3.Response
import kotlin.jvm.internal.Ref

/**
 * Single-argument callbacks for several screens, selected by [id].
 */
class ActionLambda(
    val id: Int,
    val data: Any?
) : Function1<Any?, Any?> {

    /**
     * Callers must pair id with the matching data and argument types, and any id other than 0 to 5
     * takes the else branch.
     */
    override fun invoke(p1: Any?): Any? {
        when (id) {
            0 -> {
                val activity = data as LanguageActivity

                val scope = p1 as LazyListScope
                
                val selectedBgColor = androidx.compose.ui.graphics.Color(Color.parseColor("#292929"))
                val shape = RoundedCornerShape(8.dp)
                val languages = AppConfig.languages
                val size = languages.size

                // The getter goes in the contentType slot and the key is null, so rows are
                // identified by position; size sets how many rows the list holds.
                val contentProvider = IndexedListGetter(0, languages)
                val itemProvider = LanguageItemContent(languages, selectedBgColor, shape, activity)

                // Adapts the LanguageItemContent object to the receiver-style lambda that items()
                // expects, passing each row index through unchanged.
                val itemContent: @Composable LazyItemScope.(Int) -> Unit = {
                    with(itemProvider) { invoke(it) }
                }
                scope.items(size, null, contentProvider, itemContent)
                return Unit
            }
            1 -> {
                val proxy = data as ProxyServer

                val result = p1 as Bundle
                val rot = proxy.host
                val linkType = ServerSelector.getServerMode()
                // Writes the proxy's host under "rot" and the current server mode under "linktype"
                // into the Bundle passed in by the caller.
                result.putString("rot", rot)
                result.putString("linktype", linkType)
                return Unit
            }
            2 -> {
                val activity = data as QuestionActivity

                val callback = p1 as OnBackPressedCallback
                // Handles the back press by logging an event and finishing the activity, without
                // using the callback.
                EventLogger.logSimpleEvent("rozy_FAQ_back")
                activity.finish()
                return Unit
            }
            3 -> {
                val activity = data as ResultActivity

                val callback = p1 as OnBackPressedCallback
                val connected = NetClient.isConnected
                // The connection state picks one set of values: connected gives the re1 event,
                // ConnectedBack and Inter_2, while disconnected gives re2, DisconnectedBack and
                // Inter_1.
                val backEvent = if (connected.get()) "rozy_re1_back" else "rozy_re2_back"
                EventLogger.logSimpleEvent("rozy_resultBack")
                EventLogger.logSimpleEvent(backEvent)
                val event = if (connected.get()) AdEvent.ConnectedBack else AdEvent.DisconnectedBack
                val position = if (connected.get()) AdPosition.Inter_2 else AdPosition.Inter_1
                val callback2 = ResultBackAction(activity, 0)
                // The back press is handed to launchInScope with the chosen ad position, ad event
                // and a ResultBackAction for the activity, instead of finishing here.
                BaseActivity.launchInScope(activity, position, event, null, callback2, 2)
                return Unit
            }
            4 -> {
                val ref = data as Ref.ObjectRef<Response?>

                val bundle = p1 as Bundle
                val response = ref.element
                // For example, a held response with status 404 puts "404" under "msg"; with no
                // response held, the chain ends in an empty string.
                val msg = response?.code?.toString() ?: ref.element?.message ?: ""
                bundle.putString("msg", msg)
                return Unit
            }
            5 -> {
                val state = data as MutableFloatState

                val f = p1 as Float
                // Writing floatValue lets composables that read this state recompose with the new
                // value.
                state.floatValue = f
                return Unit
            }
            else -> {
                val kClass = data as KClass<*>

                val context = p1 as Context
                // REORDER_TO_FRONT brings an existing instance of the target activity forward
                // instead of stacking a new one.
                val intent = Intent(context, kClass.java).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                val flags = PendingIntent.FLAG_IMMUTABLE
                // Request code 0 with the same target class yields matching PendingIntents, and
                // FLAG_IMMUTABLE keeps senders from filling in the intent.
                return PendingIntent.getActivity(context, 0, intent, flags)
            }
        }
    }
}
