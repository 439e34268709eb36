/*
 * A single function object whose kind selects one of several small tasks: writing analytics fields
 * into a Bundle, checking whether an ad has expired, hex-formatting a byte, or reading parts of a
 * URL. The result type depends on the kind. Bundle kinds yield Unit, kind 4 a Boolean, kind 11 an
 * Int, and the remaining URL and byte kinds a String.
 */
package app.ui

import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import app.ads.ResultAd
import app.ads3.AppConfig
import app.ads3.PingUtils
import app.vpn.AppUtils
import app.vpn.ServerSelector
import java.net.URL

class IndexedLambda( val kind: Int) : (Any) -> Any {
    override fun invoke(value: Any): Any {
        return when (kind) {
            0 -> {
                val callback = value as OnBackPressedCallback
                Unit
            }
            1 -> {
                val bundle = value as Bundle
                bundle.putString("linktype", ServerSelector.getServerMode())
                bundle.putString("smartSize", PingUtils.results.size.toString())
                bundle.putString("fireSize", PingUtils.distinctTargets().size.toString())
            }

            2 -> {
                val bundle = value as Bundle
                bundle.putString("log", "not available")
            }

            3 -> {
                val bundle = value as Bundle
                bundle.putString("log", "background cancel")
            }

            4 -> {
                // An ad counts as expired once its age in milliseconds is greater than the timeout
                // in seconds times 1000. For example, with a timeout of 30, an ad 31 000 ms old
                // gives true and one exactly 30 000 ms old gives false.
                val it = value as ResultAd
                (System.currentTimeMillis() - it.timestamp) > AppConfig.timeout * 1000
            }

            5 -> {
                val bundle = value as Bundle
                bundle.putString("value", AppUtils.totalAdValue.toString())
                bundle.putString("currency", "USD")
            }

            // Produces two lowercase hex digits per byte. Negative bytes are formatted as
            // unsigned, so -1 gives "ff".
            6 -> { "%02x".format((value as Byte))}
            7 -> {
                val bundle = value as Bundle
                bundle.putString("rot", ServerSelector.selectedServer.host)

            }
            8 -> {
                val bundle = value as Bundle
                bundle.putString("rot", ServerSelector.selectedServer.host)

            }

            9 ->{
                val url = value as URL
                "#IMPORT_URL <${url}>" + "\n"
            }
            10 ->{
                val url = value as URL
                url.host
            }
            11 ->{
                val url = value as URL
                // URL.port returns -1 when the URL has no explicit port.
                url.port
            }
            12 ->{
                val url = value as URL
                // URL.file is the path followed by the query, if there is one.
                url.file
            }
            else -> {
                // Every kind outside 0 to 12 ends up here and returns the protocol.
                val url = value as URL

                url.protocol
            }
        }
    }
}
