/*
 * Room entity for one preference row: the key is the primary key, value holds the encoded bytes,
 * and valueType says which typed reader may decode them.
 */
package fonc.ifba.aocgp.core.database

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.nio.ByteBuffer

/** One stored preference: its value as bytes, read according to valueType. */
@Entity
class KeyValuePair {
    companion object {
        const val TYPE_LONG = 4
        const val TYPE_STRING = 5
    }

    @PrimaryKey
    var key: String = ""
    var valueType: Int = 0
    var value: ByteArray = ByteArray(0)

    // A long is kept as 8 big-endian bytes; another type reads as null.
    fun longValue(): Long? = if (valueType == TYPE_LONG) ByteBuffer.wrap(value).long else null

    /**
     * The bytes decode as UTF-8 only when the row is tagged as a string; any other tag gives null.
     */
    fun stringValue(): String? = if (valueType == TYPE_STRING) String(value, Charsets.UTF_8) else null

    interface Dao {
        fun get(key: String): KeyValuePair?

        fun put(value: KeyValuePair): Long
    }
}
