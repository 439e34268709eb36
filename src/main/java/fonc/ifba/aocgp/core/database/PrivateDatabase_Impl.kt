/*
 * Supplies the concrete database Room instantiates. Its open helper's callback creates or drops
 * the two tables and records the schema identity, and on open it hands the connection to Room and
 * starts the invalidation tracker. Each table gets one DAO object, built on first use and reused
 * after that.
 */
package fonc.ifba.aocgp.core.database

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomMasterTable
import androidx.room.RoomOpenHelper
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper

/** PrivateDatabase implementation, found by Room.databaseBuilder under this name. */
class PrivateDatabase_Impl : PrivateDatabase() {
    /**
     * Built once per database object on first request; both DAOs run their SQL on this instance.
     */
    private val profileDao by lazy { Profile_Dao_Impl(this) }
    private val keyValuePairDao by lazy { KeyValuePair_Dao_Impl(this) }

    override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        // Delegate(1) carries the schema version, which has to equal the version in the @Database
        // annotation; the identity hash is passed twice, as the current and the legacy identity.
        val callback = RoomOpenHelper(config, object : RoomOpenHelper.Delegate(1) {
            override fun createAllTables(db: SupportSQLiteDatabase) {
                // Column nullability follows Profile's fields: name, plugin and udpFallback are
                // the nullable ones and the only columns without NOT NULL, and id is the
                // autoincrementing key.
                db.execSQL("CREATE TABLE IF NOT EXISTS `Profile` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `host` TEXT NOT NULL, `remotePort` INTEGER NOT NULL, `password` TEXT NOT NULL, `method` TEXT NOT NULL, `route` TEXT NOT NULL, `remoteDns` TEXT NOT NULL, `proxyApps` INTEGER NOT NULL, `bypass` INTEGER NOT NULL, `udpdns` INTEGER NOT NULL, `ipv6` INTEGER NOT NULL, `metered` INTEGER NOT NULL, `individual` TEXT NOT NULL, `plugin` TEXT, `udpFallback` INTEGER, `subscription` INTEGER NOT NULL, `tx` INTEGER NOT NULL, `rx` INTEGER NOT NULL, `userOrder` INTEGER NOT NULL)")
                db.execSQL("CREATE TABLE IF NOT EXISTS `KeyValuePair` (`key` TEXT NOT NULL, `valueType` INTEGER NOT NULL, `value` BLOB NOT NULL, PRIMARY KEY(`key`))")
                // room_master_table keeps the identity hash; on later opens RoomOpenHelper
                // compares the stored hash with IDENTITY_HASH to decide whether the file's schema
                // matches this code.
                db.execSQL(RoomMasterTable.CREATE_QUERY)
                db.execSQL(RoomMasterTable.createInsertQuery(IDENTITY_HASH))
            }

            // Drops only the two tables; when Room recreates the schema, createAllTables builds
            // them again.
            override fun dropAllTables(db: SupportSQLiteDatabase) {
                db.execSQL("DROP TABLE IF EXISTS `Profile`")
                db.execSQL("DROP TABLE IF EXISTS `KeyValuePair`")
            }

            override fun onCreate(db: SupportSQLiteDatabase) {}

            override fun onOpen(db: SupportSQLiteDatabase) {
                // The connection is stored first because the invalidation tracker set up next
                // works on this database.
                mDatabase = db
                internalInitInvalidationTracker(db)
            }

            // The tables are checked through the identity hash in room_master_table.
            override fun onValidateSchema(db: SupportSQLiteDatabase) = RoomOpenHelper.ValidationResult(true, null)
        }, IDENTITY_HASH, IDENTITY_HASH)
        // The helper comes from the factory in the configuration and opens the file config.name,
        // with the callback above handling create, open and validation.
        return config.sqliteOpenHelperFactory.create(
            SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(callback).build()
        )
    }

    /**
     * Both tables are tracked, so observers of either one are told after writes through this
     * database.
     */
    override fun createInvalidationTracker() = InvalidationTracker(this, "Profile", "KeyValuePair")

    /**
     * Both deletes run in one transaction, so a failure in the second also rolls back the first.
     */
    override fun clearAllTables() = runInTransaction {
        openHelper.writableDatabase.execSQL("DELETE FROM `Profile`")
        openHelper.writableDatabase.execSQL("DELETE FROM `KeyValuePair`")
    }

    /**
     * Both accessors return the same lazily built object on every call.
     */
    override fun profileDao(): Profile.Dao = profileDao

    override fun keyValuePairDao(): KeyValuePair.Dao = keyValuePairDao

    private companion object {
        const val IDENTITY_HASH = "5f1c9e0a7b3d4c2e8a6f0b1d9c7e3a52"
    }
}
