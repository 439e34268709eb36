/*
 * Unscrambles and decrypts configuration text, builds and caches a per-install ID, reads a stored
 * ad total, and maps server codes to flag images. Persistent values go through AppHelper.prefs.
 * When those prefs are null, a new ID is generated on every call because none is ever saved, and
 * the ad total reads as 0.0. decryptConfig runs a fixed pipeline: split, interleave, reverse,
 * rotate, swap case, trim, Base64-decode, then AES-decrypt with a built-in key.
 */
package app.vpn

import android.util.Base64
import androidx.core.content.edit
import app.ads2.AppHelper
import dark.kash.master.blockvpn.R
import java.nio.charset.Charset
import java.security.MessageDigest
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec
import kotlin.random.Random

// Utility object containing methods related to configuration handling, encryption, and ad values.
object AppUtils {

    // Decodes a Base64-encoded string as UTF-8; returns "" if decoding fails.
    fun decodeBase64(encoded: String): String {
        return runCatching {
            // Base64.decode throws IllegalArgumentException on malformed input, and runCatching
            // turns that into an empty result instead of a crash.
            String(Base64.decode(encoded, Base64.DEFAULT))
        }.getOrDefault("")
    }

    // Decrypts an encoded config string by unscrambling it and applying AES/ECB/PKCS5Padding.
    fun decryptConfig(encoded: String): String {
        // Only the two pieces around the first separator are used and any later pieces are
        // ignored. Without a separator, interleaved is empty.
        val parts = encoded.split("gumytnfwoihk")

        // Interleave the first two parts character by character
        val interleaved = if (parts.size < 2) {
            ""
        } else {
            val first = parts[0]
            val second = parts[1]

            // Characters alternate while both pieces last, then the longer piece's tail follows:
            // "ab" and "xyz" give "axbyz".
            val maxLen = maxOf(first.length, second.length)
            buildString {
                for (i in 0 until maxLen) {
                    if (i < first.length) append(first[i])
                    if (i < second.length) append(second[i])
                }
            }
        }
        val merged = interleaved.reversed()

        // Swaps the six-character ends: "abcdefGHuvwxyz" becomes "uvwxyzGHabcdef". Input shorter
        // than 12 characters, including the empty no-separator case, makes substring throw.
        val x = merged.take(6)
        val y = merged.takeLast(6)
        val z = merged.substring(6, merged.length - 6)

        val mixed = y + z + x
        // Digits and symbols pass through unchanged, because changing their case returns them as
        // they are.
        val swappedCase = mixed.map { ch ->
            if (ch.isUpperCase()) ch.lowercaseChar() else ch.uppercaseChar()
        }.joinToString("")

        // Strips 7 leading and 6 trailing padding characters before Base64 decoding. A shorter
        // string becomes empty.
        val cleaned = swappedCase.drop(7).dropLast(6)
        val finalBytes = Base64.decode(cleaned, Base64.DEFAULT)

        val key = SecretKeySpec(Base64.decode("nYq2vvsRPnz4qt0xyhFR+E==", Base64.DEFAULT), "AES")
        // Unlike decodeBase64, nothing here catches exceptions, so bad padding or bad Base64
        // propagates to the caller.
        val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding").apply { init(Cipher.DECRYPT_MODE, key) }
        return String(cipher.doFinal(finalBytes), Charset.forName("UTF-8"))
    }

    // Returns a cached unique app ID or generates one if missing.
    fun getOrCreateAppId(): String {
        // An empty stored value counts as missing, so an ID is generated.
        val stored = AppHelper.prefs?.getString("rozy_app_id", "") ?: ""
        if (stored.isNotEmpty()) return stored

        // start is 0..10, so the 15-character slice ends at index 25 at most, which is exactly the
        // length of the 25-character package string.
        val start = Random.nextInt(11)
        val chunk = "dark.kash.master.blockvpn".substring(start, start + 15)
        val combined = chunk + System.currentTimeMillis() +
                randomString(('a'..'z').toList()) +
                randomString((0..9).toList())

        // MD5 gives 16 bytes, each formatted as two lowercase hex digits, so the ID is 32
        // characters.
        val digest = MessageDigest.getInstance("MD5")
            .digest(combined.toByteArray())
            .joinToString("") { "%02x".format(it) }

        AppHelper.prefs?.edit { putString("rozy_app_id", digest) }
        return digest
    }

    // Generates a 4-char random string from given characters.
    private fun randomString(chars: List<Any>): String =
        (1..4).map { chars.random() }.joinToString("")

    // Returns the total ad revenue value accumulated.
    val totalAdValue: Double
        get() = AppHelper.prefs?.getString("rozy_total_ad_value", 0.0.toString())?.toDouble() ?: 0.0

    // Returns the flag mipmap resource ID for a given country code (2 or 3 letters).
    fun flagResource(code: String): Int {
        // Lowercasing makes matching case-insensitive. "fast" is the code of ServerSelector's
        // default server, and any other unmatched code, including "", falls back to the unknown
        // image.
        return when (code.lowercase()) {
            "au", "aus" -> R.mipmap.aus      // Australia
            "ca", "can" -> R.mipmap.can      // Canada
            "fr", "fra" -> R.mipmap.fra      // France
            "ge", "deu" -> R.mipmap.ger      // Germany
            "ic", "isl" -> R.mipmap.ice      // Iceland
            "it", "ita" -> R.mipmap.ita      // Italy
            "jp", "jpn" -> R.mipmap.jpa      // Japan
            "ko", "kor" -> R.mipmap.kor      // Korea
            "ne", "nzl", "new" -> R.mipmap.nez// New Zealand
            "no", "nor" -> R.mipmap.nor      // Norway
            "sg", "sgp" -> R.mipmap.sgp      // Singapore
            "sw", "swe", "swi" -> R.mipmap.swz // Switzerland
            "uk", "gbr" -> R.mipmap.uk       // UK
            "us", "usa" -> R.mipmap.us       // America

            "fast" -> R.mipmap.smart              // Smart server
            else -> R.mipmap.unknown         // Fallback or unknown country
        }
    }

}
