/*
 * Writes an ad-type string into a Bundle. Kind 0 goes under ad_sec_type and any other kind under
 * ad_cli_type; setAdType picks the kind from the name's prefix.
 */
package app.ads

import android.os.Bundle

class BundleKeySetter(
    private val key: String,
    private val type: Int,
) : Function1<Bundle, Unit> {
    override fun invoke(bundle: Bundle) {
        when (type) {
            0 -> bundle.putString("ad_sec_type", key)
            else -> bundle.putString("ad_cli_type", key)
        }
    }
}

/** Click events (rozy_clickad_N) fill ad_cli_type, show events ad_sec_type. */
fun Bundle.setAdType(type: String) = BundleKeySetter(type, if (type.startsWith("rozy_clickad")) 1 else 0)(this)
