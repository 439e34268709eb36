package app.ads2

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.MutableDoubleState
import androidx.compose.runtime.mutableDoubleStateOf

/**
 * group defaults to the country code when not given.
 */
data class ProxyServer(
    val country: String = "",
    val city: String = "",
    val code: String = "",
    val host: String = "",
    val password: String = "",
    val method: String = "",
    val weight: Int = 0,
    val sort: Int = 0,
    val port: Int = 0,
    val group: String = code,
    // The address to connect to; the IP list gives it apart from the host that is pinged.
    val ip: String = host,
    val click: (() -> Any)? = null,

) {
    /**
     * Declared outside the constructor, so equals, hashCode and copy ignore it; a copy starts
     * again at 0.0.
     */
    val clickProgress: MutableDoubleState = mutableDoubleStateOf(0.0)

    // The measured latency in ms (0.0 until a ping answers), under the names the screens use.
    val latency: MutableDoubleState get() = clickProgress
    val ping: MutableDoubleState get() = clickProgress

    val rot: String get() = host

    val displayName: String
        get() {
            // Empty city shows the country alone, e.g. "Japan" versus "Japan - Tokyo".
            return if (city.isEmpty()) {
                country
            } else {
                "$country - $city"
            }
        }

    override fun toString(): String =
        "Rozy(country=$country, city=$city, code=$code, host=$host, password=$password, method=$method" +
            ", weight=$weight, sort=$sort, port=$port, group=$group, click=$click)"
}
