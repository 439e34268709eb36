/*
 * Declares the Room database holding the Profile and KeyValuePair tables and hands out its DAOs
 * through one lazily built, process-wide instance, so the first DAO access opens the file named
 * NAME under Core.storageContext.
 */
package fonc.ifba.aocgp.core.database

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import fonc.ifba.vpn.core.Core

/** The core's database: the profiles and the preference store. */
@Database(entities = [Profile::class, KeyValuePair::class], version = 1, exportSchema = false)
abstract class PrivateDatabase : RoomDatabase() {
    companion object {
        const val NAME = "private.db"

        // Small reads and writes made on the main thread too (App.onCreate, the service's stop).
        private val instance by lazy {
            Room.databaseBuilder(Core.storageContext, PrivateDatabase::class.java, NAME).allowMainThreadQueries().build()
        }

        /**
         * Each read asks the instance for its DAO, so Core.init must have set Core.app before the
         * first read builds the database.
         */
        val profileDao get() = instance.profileDao()
        val kvPairDao get() = instance.keyValuePairDao()
    }

    abstract fun profileDao(): Profile.Dao

    abstract fun keyValuePairDao(): KeyValuePair.Dao
}
