/*
 * Exposes one KeyValueStore over the preference table under three names, all the same object, plus
 * typed shortcuts; each access reads or writes the table directly.
 */
package fonc.ifba.vpn.core.preference

import android.os.Build
import fonc.ifba.aocgp.core.database.PrivateDatabase

/** The core's one preference store, under the names its callers use (publicStore, store, storage). */
object DataStore {
    @JvmField
    val publicStore = KeyValueStore(PrivateDatabase.kvPairDao)
    @JvmField
    val store = publicStore
    @JvmField
    val storage = publicStore

    // The store lives in device-protected storage from N on (Core.storageContext).
    val directBootAware: Boolean get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N

    // The profile the service connects to.
    var profileId: Long
        get() = publicStore.getLong("profileId") ?: 0L
        set(value) = publicStore.putLong("profileId", value)

    /**
     * Ints are kept as longs. With a stored 7, getInt(key, 5) gives 7; a missing key or a
     * string-typed row gives 5. toInt keeps only the low 32 bits.
     */
    fun getInt(key: String, default: Int): Int = publicStore.getLong(key)?.toInt() ?: default
}
