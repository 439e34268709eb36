/*
 * Reads and writes typed preferences through the KeyValuePair DAO. Each value is encoded to bytes
 * and stored with its type tag, replacing any row that has the same key. A get for a key stored
 * with a different type returns null.
 */
package fonc.ifba.vpn.core.preference

import fonc.ifba.aocgp.core.database.KeyValuePair
import java.nio.ByteBuffer

/** Preferences kept as KeyValuePair rows; every read goes to the table. */
class KeyValueStore(@JvmField val dao: KeyValuePair.Dao) {
    fun getString(key: String): String? = dao.get(key)?.stringValue()

    fun putString(key: String, value: String) {
        dao.put(KeyValuePair().apply {
            this.key = key
            valueType = KeyValuePair.TYPE_STRING
            this.value = value.toByteArray(Charsets.UTF_8)
        })
    }

    fun getLong(key: String): Long? = dao.get(key)?.longValue()

    fun putLong(key: String, value: Long) {
        dao.put(KeyValuePair().apply {
            this.key = key
            valueType = KeyValuePair.TYPE_LONG
            // Eight bytes, big-endian by ByteBuffer's default, the layout KeyValuePair.longValue
            // reads back; 1L becomes seven zero bytes followed by 1.
            this.value = ByteBuffer.allocate(8).putLong(value).array()
        })
    }

    // Nothing caches a value (each get reads the row), so a row written through dao needs no
    // further step to be seen.
    fun notifyChanged(key: String) {}
}
