/*
 * Implements the Profile DAO over a Room database. Writes go through the insertion and update
 * adapters inside a transaction, while reads run pooled queries and map the cursor by hand. Each
 * write begins a transaction, marks it successful only after the statement returns, and ends it in
 * a finally block, so an exception rolls the change back. Each read closes its cursor and then
 * releases its query object in finally, whether or not mapping throws.
 */
package fonc.ifba.aocgp.core.database

import android.database.Cursor
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement

/** Profile DAO implementation. */
class Profile_Dao_Impl(__db: PrivateDatabase) : Profile.Dao {
    /**
     * Database that every adapter and query here runs against.
     */
    @JvmField
    val __db: RoomDatabase

    @JvmField
    val __insertAdapterOfProfile: EntityInsertionAdapter<Profile>

    /**
     * Holds the shared UPDATE statement that update acquires, binds and releases on each call.
     */
    @JvmField
    val __updateAdapterOfProfile: ProfileUpdateAdapter

    init {
        this.__db = __db
        this.__insertAdapterOfProfile = ProfileInsertionAdapter(__db)
        this.__updateAdapterOfProfile = ProfileUpdateAdapter(__db)
        // The delete statements are created but not kept.
        DeleteProfileByIdStatement(__db)
        DeleteAllProfilesStatement(__db)
    }

    /**
     * Returns the number of rows the UPDATE changed, which is 0 when no row has the profile's id.
     */
    override fun update(profile: Profile): Int {
        // Room's check that this blocking call is not made from inside a suspending transaction;
        // the other methods repeat it.
        __db.assertNotSuspendingTransaction()
        __db.beginTransaction()
        try {
            // Acquire hands out the adapter's shared compiled statement. Release in the inner
            // finally returns it even if bind or execution throws, so the next call can reuse it.
            val _stmt: SupportSQLiteStatement = __updateAdapterOfProfile.acquire()
            val __result: Int
            try {
                __updateAdapterOfProfile.bind(_stmt, profile)
                __result = _stmt.executeUpdateDelete()
            } finally {
                __updateAdapterOfProfile.release(_stmt)
            }
            // Only reached when the update returned normally; without it, endTransaction rolls the
            // change back.
            __db.setTransactionSuccessful()
            return __result
        } finally {
            __db.endTransaction()
        }
    }

    /**
     * Returns the row id of the new row, which for an id of 0 is the key the database chose. A
     * conflict throws, and the transaction is rolled back.
     */
    override fun insert(profile: Profile): Long {
        __db.assertNotSuspendingTransaction()
        __db.beginTransaction()
        try {
            val __result: Long = __insertAdapterOfProfile.insertAndReturnId(profile)
            __db.setTransactionSuccessful()
            return __result
        } finally {
            __db.endTransaction()
        }
    }

    /**
     * Returns one more than the largest userOrder, e.g. 8 when the highest is 7. On an empty table
     * MAX is NULL, NULL plus one stays NULL, and the method returns null.
     */
    override fun getNextUserOrder(): Long? {
        val aliasRoomSQLiteQuery: RoomSQLiteQuery = RoomSQLiteQuery.acquire(
            "SELECT MAX(`userOrder`) + 1 FROM `Profile`",
            0)
        val __db: RoomDatabase = this.__db
        __db.assertNotSuspendingTransaction()
        val __cursor: Cursor = query(__db, aliasRoomSQLiteQuery, false)
        try {
            val __result: Long?
            if (__cursor.moveToFirst()) {
                // Column 0 holds the computed value; isNull is checked first because getLong alone
                // cannot tell NULL from 0.
                val _tmp: Long?
                if (__cursor.isNull(0)) {
                    _tmp = null
                } else {
                    _tmp = __cursor.getLong(0)
                }
                __result = _tmp
            } else {
                __result = null
            }
            return __result
        } finally {
            // The cursor is closed before the query object is released back to Room's pool.
            __cursor.close()
            aliasRoomSQLiteQuery.release()
        }
    }

    /**
     * Returns the profile with the given id, or null when no row matches; only the first row of
     * the result is mapped.
     */
    override fun getById(aliasId: Long): Profile? {
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(
            "SELECT * FROM `Profile` WHERE `id` = ?", 1
        )
        var _argIndex = 1
        _statement.bindLong(_argIndex, aliasId)
        this.__db.assertNotSuspendingTransaction()
        val __cursor: Cursor = query(
            this.__db,
            _statement,
            false
        )
        try {
            // Columns are located by name, so the mapping does not depend on the column order of
            // SELECT *. A missing column throws before any row is read.
            val _cursorIndexOfId: Int = getColumnIndexOrThrow(__cursor, "id")
            val _cursorIndexOfName: Int = getColumnIndexOrThrow(__cursor, "name")
            val _cursorIndexOfHost: Int = getColumnIndexOrThrow(__cursor, "host")
            val _cursorIndexOfRemotePort: Int = getColumnIndexOrThrow(__cursor, "remotePort")
            val _cursorIndexOfPassword: Int = getColumnIndexOrThrow(__cursor, "password")
            val _cursorIndexOfMethod: Int = getColumnIndexOrThrow(__cursor, "method")
            val _cursorIndexOfRoute: Int = getColumnIndexOrThrow(__cursor, "route")
            val _cursorIndexOfRemoteDns: Int = getColumnIndexOrThrow(__cursor, "remoteDns")
            val _cursorIndexOfProxyApps: Int = getColumnIndexOrThrow(__cursor, "proxyApps")
            val _cursorIndexOfBypass: Int = getColumnIndexOrThrow(__cursor, "bypass")
            val _cursorIndexOfUdpdns: Int = getColumnIndexOrThrow(__cursor, "udpdns")
            val _cursorIndexOfIpv6: Int = getColumnIndexOrThrow(__cursor, "ipv6")
            val _cursorIndexOfMetered: Int = getColumnIndexOrThrow(__cursor, "metered")
            val _cursorIndexOfIndividual: Int = getColumnIndexOrThrow(__cursor, "individual")
            val _cursorIndexOfPlugin: Int = getColumnIndexOrThrow(__cursor, "plugin")
            val _cursorIndexOfUdpFallback: Int = getColumnIndexOrThrow(__cursor, "udpFallback")
            val _cursorIndexOfSubscription: Int = getColumnIndexOrThrow(__cursor, "subscription")
            val _cursorIndexOfTx: Int = getColumnIndexOrThrow(__cursor, "tx")
            val _cursorIndexOfRx: Int = getColumnIndexOrThrow(__cursor, "rx")
            val _cursorIndexOfUserOrder: Int = getColumnIndexOrThrow(__cursor, "userOrder")
            val _result: Profile?
            if (__cursor.moveToFirst()) {
                // A fresh Profile is filled field by field. Nullable columns are checked with
                // isNull first, while the others are read directly.
                _result = Profile()
                _result.id = __cursor.getLong(_cursorIndexOfId)
                val _tmpName: String?
                if (__cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null
                } else {
                    _tmpName = __cursor.getString(_cursorIndexOfName)
                }
                _result.name = _tmpName
                _result.host = __cursor.getString(_cursorIndexOfHost)
                _result.remotePort = __cursor.getInt(_cursorIndexOfRemotePort)
                _result.password = __cursor.getString(_cursorIndexOfPassword)
                _result.method = __cursor.getString(_cursorIndexOfMethod)
                _result.route = __cursor.getString(_cursorIndexOfRoute)
                _result.remoteDns = __cursor.getString(_cursorIndexOfRemoteDns)
                val _tmpProxyApps: Int = __cursor.getInt(_cursorIndexOfProxyApps)
                // Any nonzero integer becomes true, matching the 1 or 0 the adapters write.
                _result.proxyApps = _tmpProxyApps != 0
                val _tmpBypass: Int = __cursor.getInt(_cursorIndexOfBypass)
                _result.bypass = _tmpBypass != 0
                val _tmpUdpdns: Int = __cursor.getInt(_cursorIndexOfUdpdns)
                _result.udpdns = _tmpUdpdns != 0
                val _tmpIpv6: Int = __cursor.getInt(_cursorIndexOfIpv6)
                _result.ipv6 = _tmpIpv6 != 0
                val _tmpMetered: Int = __cursor.getInt(_cursorIndexOfMetered)
                _result.metered = _tmpMetered != 0
                _result.individual = __cursor.getString(_cursorIndexOfIndividual)
                val _tmpPlugin: String?
                if (__cursor.isNull(_cursorIndexOfPlugin)) {
                    _tmpPlugin = null
                } else {
                    _tmpPlugin = __cursor.getString(_cursorIndexOfPlugin)
                }
                _result.plugin = _tmpPlugin
                val _tmpUdpFallback: Long?
                if (__cursor.isNull(_cursorIndexOfUdpFallback)) {
                    _tmpUdpFallback = null
                } else {
                    _tmpUdpFallback = __cursor.getLong(_cursorIndexOfUdpFallback)
                }
                _result.udpFallback = _tmpUdpFallback
                // If no status, or more than one, has this value, single throws and getById fails
                // instead of returning a profile.
                val _tmpSubscription: Int = __cursor.getInt(_cursorIndexOfSubscription)
                // Exactly one status must match the stored value.
                _result.subscription = Profile.SubscriptionStatus.values()
                    .single { it.value == _tmpSubscription }
                _result.tx = __cursor.getLong(_cursorIndexOfTx)
                _result.rx = __cursor.getLong(_cursorIndexOfRx)
                _result.userOrder = __cursor.getLong(_cursorIndexOfUserOrder)
            } else {
                _result = null
            }
            return _result
        } finally {
            // Runs even when mapping throws, so the cursor is closed and the query returned to the
            // pool on every path.
            __cursor.close()
            _statement.release()
        }
    }
}
