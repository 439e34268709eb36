/*
 * Binds a Profile to a twenty-one-parameter UPDATE that rewrites every column of the row with the
 * same id. The DAO acquires the shared statement, calls bind, then executes it. Parameters 1 to 20
 * follow the column order in createQuery, and parameter 21 fills the WHERE clause.
 */
package fonc.ifba.aocgp.core.database

import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement

/** Profile update adapter. */
class ProfileUpdateAdapter(__db: RoomDatabase) : EntityDeletionOrUpdateAdapter<Profile>(__db) {
    /**
     * OR ABORT makes a constraint violation fail the statement with an exception rather than skip
     * or replace anything.
     */
    override fun createQuery(): String =
        ("UPDATE OR ABORT `Profile` SET `id` = ?,`name` = ?,`host` = ?,`remotePort` = ?,`password` = ?,`method` = ?,`route` = ?,"
                + "`remoteDns` = ?,`proxyApps` = ?,`bypass` = ?,`udpdns` = ?,`ipv6` = ?,`metered` = ?,`individual` = ?,`plugin` = ?,`udpFallback` = ?,`subscription` = ?,`tx` = ?,`rx` = ?,`userOrder` = ? WHERE `id` = ?")

    public override fun bind(statement: SupportSQLiteStatement, entity: Profile) {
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
        statement.bindLong(17, entity.subscription.value.toLong())
        statement.bindLong(18, entity.tx)
        statement.bindLong(19, entity.rx)
        statement.bindLong(20, entity.userOrder)
        // The WHERE parameter uses the same id as the SET list. A profile with id 5 updates only
        // the row with id 5, and that id stays 5. If no such row exists, nothing changes and the
        // update count is 0.
        statement.bindLong(21, entity.id)
    }
}
