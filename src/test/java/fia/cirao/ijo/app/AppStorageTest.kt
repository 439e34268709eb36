/*
 * Calls App.onCreate again on the Robolectric application and checks its effect on files and on
 * the public store. The first test stores an update time just below the package's, so onCreate
 * must copy the bundled bypass-lan.acl and store the new time; a second call, with the times now
 * equal, must leave the deleted copy missing. The second test checks that the old user rules move
 * into the rule location once, and that a later onCreate keeps the edited file.
 */
package fia.cirao.ijo.app

import fonc.ifba.aocgp.core.database.KeyValuePair
import fonc.ifba.vpn.core.Core
import fonc.ifba.vpn.core.acl.Acl
import fonc.ifba.vpn.core.preference.DataStore
import java.io.File
import java.nio.ByteBuffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** What App.onCreate does with the core's storage: the bundled rule lists and the old user rules. */
@RunWith(RobolectricTestRunner::class)
class AppStorageTest {
    private val app = RuntimeEnvironment.getApplication() as App
    private val copy get() = File(Core.storageContext.noBackupFilesDir, "bypass-lan.acl")

    /**
     * Writes the row directly through the dao: an eight-byte big-endian value, which is
     * ByteBuffer's default order, tagged as a long.
     */
    private fun storeUpdateTime(time: Long) = DataStore.publicStore.dao.put(KeyValuePair().apply {
        key = "assetUpdateTime"
        valueType = KeyValuePair.TYPE_LONG
        value = ByteBuffer.allocate(8).putLong(time).array()
    })

    @Test
    fun assetsAreCopiedOnlyWhenThePackageWasUpdated() {
        val updateTime = Core.packageInfo.value.lastUpdateTime
        // One millisecond older than the package, so onCreate takes the package as updated.
        storeUpdateTime(updateTime - 1)
        copy.delete()
        app.onCreate()
        assertEquals(updateTime, DataStore.publicStore.getLong("assetUpdateTime"))
        assertEquals(app.assets.open("acl/bypass-lan.acl").use { String(it.readBytes()) }, copy.readText())

        copy.delete()
        app.onCreate()
        // The stored time now equals the package's, so nothing is copied.
        assertFalse(copy.exists())
    }

    @Test
    fun oldUserRulesMoveIntoTheAclLocationOnce() {
        val old = File(app.noBackupFilesDir, "custom-rules-user.acl")
        old.writeText("[bypass_all]\n")
        app.onCreate()
        assertFalse(old.exists())
        assertEquals("[bypass_all]\n", Acl.getFile("custom-rules-user").readText())

        Acl.getFile("custom-rules-user").writeText("[proxy_all]\n")
        // With no old file left, a second onCreate must keep the edited rules.
        app.onCreate()
        assertEquals("[proxy_all]\n", Acl.getFile("custom-rules-user").readText())
    }
}
