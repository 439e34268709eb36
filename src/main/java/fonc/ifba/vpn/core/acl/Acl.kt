/*
 * Maps a rule list name to its file, the name plus .acl, in the no-backup directory of the core's
 * storage context.
 */
package fonc.ifba.vpn.core.acl

import fonc.ifba.vpn.core.Core
import java.io.File

/** The routing rule lists (.acl), kept beside the bundled ones that App copies from assets/acl. */
object Acl {
    fun getFile(name: String) = File(Core.storageContext.noBackupFilesDir, "$name.acl")
}
