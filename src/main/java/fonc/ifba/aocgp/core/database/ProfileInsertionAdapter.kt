/*
 * Turns a Profile into the positional parameters of a twenty-column INSERT. Room compiles the
 * query once, then calls bind for each entity before executing it. The placeholder order in
 * createQuery and the indices in bind must match, so adding or moving a column means changing
 * both.
 */
package fonc.ifba.aocgp.core.database

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement

/** Profile insert adapter. */
class ProfileInsertionAdapter(__db: RoomDatabase) : EntityInsertionAdapter<Profile>(__db) {
    /**
     * OR ABORT makes a constraint conflict fail the statement with an exception instead of
     * replacing a row; nullif turns a bound id of 0 into NULL so the database assigns the key.
     */
    override fun createQuery(): String =
        ("INSERT OR ABORT INTO `Profile` (`id`,`name`,`host`,`remotePort`,`password`,`method`,`route`,"
                + "`remoteDns`,`proxyApps`,`bypass`,`udpdns`,`ipv6`,`metered`,`individual`,`plugin`,`udpFallback`,`subscription`,`tx`,`rx`,`userOrder`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)")

    override fun bind(statement: SupportSQLiteStatement, entity: Profile) {
        statement.bindLong(1, entity.id)
        if (entity.name == null) {
            statement.bindNull(2)
        } else {
            statement.bindString(2, entity.name!!)
        }
        statement.bindString(3, entity.host)
        statement.bindLong(4, entity.remotePort.toLong())
        statement.bindString(5, entity.password)
        statement.bindString(6, entity.method)
        statement.bindString(7, entity.route)
        statement.bindString(8, entity.remoteDns)
        // Booleans are stored as 1 or 0; getById in the DAO reads any nonzero value back as true.
        val _tmp: Int = if (entity.proxyApps) 1 else 0
        statement.bindLong(9, _tmp.toLong())
        val _tmp_1: Int = if (entity.bypass) 1 else 0
        statement.bindLong(10, _tmp_1.toLong())
        val _tmp_2: Int = if (entity.udpdns) 1 else 0
        statement.bindLong(11, _tmp_2.toLong())
        val _tmp_3: Int = if (entity.ipv6) 1 else 0
        statement.bindLong(12, _tmp_3.toLong())
        val _tmp_4: Int = if (entity.metered) 1 else 0
        statement.bindLong(13, _tmp_4.toLong())
        statement.bindString(14, entity.individual)
        if (entity.plugin == null) {
            statement.bindNull(15)
        } else {
            statement.bindString(15, entity.plugin!!)
        }
        if (entity.udpFallback == null) {
            statement.bindNull(16)
        } else {
            statement.bindLong(16, entity.udpFallback!!)
        }
        // The subscription status is stored as its numeric value, and the DAO maps it back by
        // searching the statuses for that value.
        statement.bindLong(17, entity.subscription.value.toLong())
        statement.bindLong(18, entity.tx)
        statement.bindLong(19, entity.rx)
        statement.bindLong(20, entity.userOrder)
    }
}
