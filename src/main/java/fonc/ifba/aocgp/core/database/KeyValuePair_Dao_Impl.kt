/*
 * Implements the preference DAO with raw SQL on the Room database: get reads the single row
 * matching a key into a new KeyValuePair or returns null when there is none, and put writes one
 * row, replacing any row with that key.
 */
package fonc.ifba.aocgp.core.database

import androidx.room.RoomDatabase

/** KeyValuePair DAO implementation. */
class KeyValuePair_Dao_Impl(private val __db: RoomDatabase) : KeyValuePair.Dao {
    override fun get(key: String): KeyValuePair? =
        __db.query("SELECT * FROM `KeyValuePair` WHERE `key` = ?", arrayOf(key)).use { cursor ->
            if (!cursor.moveToFirst()) return null
            // Columns are found by name, so their order in the table doesn't matter, and a missing
            // column throws instead of reading the wrong field.
            KeyValuePair().apply {
                this.key = cursor.getString(cursor.getColumnIndexOrThrow("key"))
                valueType = cursor.getInt(cursor.getColumnIndexOrThrow("valueType"))
                value = cursor.getBlob(cursor.getColumnIndexOrThrow("value"))
            }
        }

    // A pair with the same key is replaced.
    override fun put(value: KeyValuePair): Long =
        __db.compileStatement("INSERT OR REPLACE INTO `KeyValuePair` (`key`,`valueType`,`value`) VALUES (?,?,?)").use {
            it.bindString(1, value.key)
            it.bindLong(2, value.valueType.toLong())
            it.bindBlob(3, value.value)
            // executeInsert returns the SQLite rowid of the written row, or -1 if the insert
            // fails, and put passes that number on unchanged.
            it.executeInsert()
        }
}
