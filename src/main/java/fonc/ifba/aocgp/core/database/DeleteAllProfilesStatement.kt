/*
 * Supplies the reusable SQL that removes every row from the Profile table; it takes no bound
 * parameters.
 */
package fonc.ifba.aocgp.core.database

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

/**
 *Delete statement.
 **/
class DeleteAllProfilesStatement(__db: RoomDatabase) :
    SharedSQLiteStatement(__db) {
    override fun createQuery(): String {
        val query = "DELETE FROM `Profile`"
        return query
    }
}
