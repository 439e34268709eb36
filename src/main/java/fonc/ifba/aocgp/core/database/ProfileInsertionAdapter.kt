package fonc.ifba.aocgp.core.database

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement

/** Profile insert adapter. */
class ProfileInsertionAdapter(__db: RoomDatabase) : EntityInsertionAdapter<Profile>(__db) {
    /**
     * Twenty columns take twenty placeholders. OR ABORT makes a constraint conflict fail the
     * statement with an error. An id of 0 becomes NULL through nullif.
     */
    override fun createQuery(): String =
        ("INSERT OR ABORT INTO `Profile` (`id`,`name`,`host`,`remotePort`,`password`,`method`,`route`,"
                + "`remoteDns`,`proxyApps`,`bypass`,`udpdns`,`ipv6`,`metered`,`individual`,`plugin`,`udpFallback`,`subscription`,`tx`,`rx`,`userOrder`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)")

    /**
     * Bind positions 1 to 20 must follow the column order in the SQL above. Booleans are bound as
     * 1 or 0, and subscription as its numeric value. Name, plugin and udpFallback are bound as SQL
     * NULL when they are null.
     */
    override fun bind(statement: SupportSQLiteStatement, entity: Profile) {
        statement.l2(entity.id, 1)
        if (entity.name == null) {
            statement.t5(2)
        } else {
            statement.C3(entity.name!!,2)
        }
        statement.C3(entity.host,3)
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
    }
}
