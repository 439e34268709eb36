/*
 * Room entity for one server profile: its address, credentials, routing options and the traffic it
 * has carried. The nested Dao lists the reads and writes the rest of the code makes on this table,
 * including the next free position in the user's order.
 */
package fonc.ifba.aocgp.core.database

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A server the core connects to, with the traffic it has carried (tx, rx). */
@Entity
class Profile {
    /**
     * value is the integer kept for each status; UserConfigured, with 0, is the only one.
     */
    enum class SubscriptionStatus(val value: Int) {
        UserConfigured(0),
    }

    /**
     * An id of 0 marks a profile not yet inserted; the insert assigns the generated id.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0
    var name: String? = null
    var host: String = ""
    var remotePort: Int = 0
    var password: String = ""
    var method: String = ""
    var route: String = ""
    var remoteDns: String = ""
    var proxyApps: Boolean = false
    var bypass: Boolean = false
    var udpdns: Boolean = false
    var ipv6: Boolean = false
    var metered: Boolean = false
    var individual: String = ""
    var plugin: String? = null
    var udpFallback: Long? = null
    var subscription: SubscriptionStatus = SubscriptionStatus.UserConfigured
    var tx: Long = 0
    var rx: Long = 0
    /**
     * The profile's position in the user's list; fetchServer takes it from getNextUserOrder for a
     * new profile, or 0 when that returns null.
     */
    var userOrder: Long = 0

    interface Dao {
        fun update(profile: Profile): Int

        fun insert(profile: Profile): Long

        fun getNextUserOrder(): Long?

        fun getById(aliasId: Long): Profile?
    }
}
