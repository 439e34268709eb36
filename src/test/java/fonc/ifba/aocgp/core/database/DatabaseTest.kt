/*
 * Checks the Room profile DAO against an in-memory database: one insert followed by reads and an
 * update in one test, and the same calls on an empty table in the other.
 */
package fonc.ifba.aocgp.core.database

import androidx.room.Room
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The profiles table through Profile_Dao_Impl and PrivateDatabase_Impl. */
@RunWith(RobolectricTestRunner::class)
class DatabaseTest {
    /**
     * JUnit makes a new instance per test, so each test gets a fresh, empty database; main-thread
     * queries are allowed because the test calls the DAO directly.
     */
    private val dao = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), PrivateDatabase::class.java)
        .allowMainThreadQueries().build().profileDao()

    @Test
    fun insertUpdateAndRead() {
        val id = dao.insert(Profile().apply { host = "h.example"; remotePort = 8388; password = "pw"; userOrder = 4; udpFallback = 7 })
        assertEquals(5L, dao.getNextUserOrder())
        val read = dao.getById(id)!!
        assertEquals(listOf(id, null, "h.example", 8388, "pw", 7L, null), listOf(read.id, read.name, read.host, read.remotePort, read.password, read.udpFallback, read.plugin))

        read.name = "Testland"
        read.tx = 640
        read.bypass = true
        assertEquals(1, dao.update(read))
        val updated = dao.getById(id)!!
        assertEquals(listOf("Testland", 640L, true, 4L), listOf(updated.name, updated.tx, updated.bypass, updated.userOrder))
    }

    @Test
    fun emptyTable() {
        assertNull(dao.getNextUserOrder())
        assertNull(dao.getById(1))
        // On an empty table the next order is null rather than a number, a missing id reads as
        // null, and updating an absent row changes 0 rows.
        assertEquals(0, dao.update(Profile().apply { id = 1 }))
    }
}
