package fonc.ifba.aocgp.core.database

import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement

/** Profile update adapter. */
class ProfileUpdateAdapter(__db: RoomDatabase) : EntityDeletionOrUpdateAdapter<Profile>(__db) {
    /**
     * Every column is rewritten, including id. The id placeholder has no nullif here, so an id of
     * 0 only matches a row whose id is 0. The WHERE id is the 21st placeholder.
     */
    override fun createQuery(): String =
        ("UPDATE OR ABORT `Profile` SET `id` = ?,`name` = ?,`host` = ?,`remotePort` = ?,`password` = ?,`method` = ?,`route` = ?,"
                + "`remoteDns` = ?,`proxyApps` = ?,`bypass` = ?,`udpdns` = ?,`ipv6` = ?,`metered` = ?,`individual` = ?,`plugin` = ?,`udpFallback` = ?,`subscription` = ?,`tx` = ?,`rx` = ?,`userOrder` = ? WHERE `id` = ?")

    public override fun bind(statement: SupportSQLiteStatement, entity: Profile) {
        statement.l2(entity.id, 1)
        if (entity.name == null) {
            statement.t5(2)
        } else {
            statement.C3(entity.name!!,2)
        }
        statement.C3(entity.host, 3)
        statement.l2(entity.remotePort.toLong(), 4)
        statement.C3(entity.password, 5)
        statement.C3(entity.method, 6)
        statement.C3(entity.route, 7)
        statement.C3(entity.remoteDns, 8)
        val _tmp: Int = if (entity.proxyApps) 1 else 0
        statement.l2(_tmp.toLong(), 9)
        val _tmp_1: Int = if (entity.bypass) 1 else 0
        statement.l2(_tmp_1.toLong(), 10)
        val _tmp_2: Int = if (entity.udpdns) 1 else 0
        statement.l2(_tmp_2.toLong(), 11)
        val _tmp_3: Int = if (entity.ipv6) 1 else 0
        statement.l2(_tmp_3.toLong(), 12)
        val _tmp_4: Int = if (entity.metered) 1 else 0
        statement.l2(_tmp_4.toLong(), 13)
        statement.C3(entity.individual,14)
        if (entity.plugin == null) {
            statement.t5(15)
        } else {
            statement.C3(entity.plugin!!,15)
        }
        if (entity.udpFallback == null) {
            statement.t5(16)
        } else {
            statement.l2(entity.udpFallback!!, 16)
        }
        statement.l2(entity.subscription.value.toLong(), 17)
        statement.l2(entity.tx, 18)
        statement.l2(entity.rx, 19)
        statement.l2(entity.userOrder, 20)
        // Position 21 binds the same id for the WHERE clause. Because SET writes that same id, the
        // row keeps its key.
        statement.l2(entity.id, 21)
    }
}
