/*
 * Identifies one ad unit by id, format and priority.
 */
package app.ads2

import com.google.android.gms.ads.AdFormat

data class AdUnit(
    val id: String,
    val adFormat: AdFormat,
    @JvmField
    val priority: Int
) {
    override fun toString(): String = "[id='$id', adFormat=$adFormat, priority=$priority]"
}
