/*
 * Supplies the reusable SQL that deletes the Profile rows whose id equals the single parameter,
 * bound at index 1.
 */
package fonc.ifba.aocgp.core.database

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

/**
 *Delete statement.
 **/

class DeleteProfileByIdStatement(__db: RoomDatabase) :
    SharedSQLiteStatement(__db) {
    override fun createQuery(): String {
        val query = "DELETE FROM `Profile` WHERE `id` = ?"
        return query
    }
}
