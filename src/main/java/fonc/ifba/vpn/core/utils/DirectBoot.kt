/*
 * Has one step, which calls Context.moveDatabaseFrom on the storage context with the core
 * database's name, so a copy in the app's ordinary storage is moved to where PrivateDatabase opens
 * it.
 */
package fonc.ifba.vpn.core.utils

import fonc.ifba.aocgp.core.database.PrivateDatabase
import fonc.ifba.vpn.core.Core

object DirectBoot {
    /**
     * With the user unlocked, a database left in credential-protected storage moves to the
     * device-protected storage where the core opens it (PrivateDatabase), so it is readable
     * before the next unlock.
     */
    fun update() {
        Core.storageContext.moveDatabaseFrom(Core.app, PrivateDatabase.NAME)
    }
}
