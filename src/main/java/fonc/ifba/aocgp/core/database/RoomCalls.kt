package fonc.ifba.aocgp.core.database

import android.database.Cursor
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteProgram
import androidx.sqlite.db.SupportSQLiteQuery
import androidx.sqlite.db.SupportSQLiteStatement

// The generated DAO code calls Room and SQLite members by short names; these map them to the
// library's API.
internal fun RoomDatabase.b() = assertNotSuspendingTransaction()
internal fun RoomDatabase.c() = beginTransaction()
internal fun RoomDatabase.o() = setTransactionSuccessful()
internal fun RoomDatabase.f() = endTransaction()
internal fun SharedSQLiteStatement.a(): SupportSQLiteStatement = acquire()
internal fun SharedSQLiteStatement.d(statement: SupportSQLiteStatement) = release(statement)
internal fun ProfileUpdateAdapter.e(statement: SupportSQLiteStatement, entity: Profile) = bind(statement, entity)
internal fun <T> EntityInsertionAdapter<T>.g(entity: T): Long = insertAndReturnId(entity)
internal fun SupportSQLiteStatement.x1(): Int = executeUpdateDelete()
internal fun SupportSQLiteProgram.l2(value: Long, index: Int) = bindLong(index, value)
internal fun SupportSQLiteProgram.t5(index: Int) = bindNull(index)
internal fun SupportSQLiteProgram.C3(value: String, index: Int) = bindString(index, value)
internal fun RoomSQLiteQuery.Companion.e(query: String, argumentCount: Int) = acquire(query, argumentCount)
internal fun RoomSQLiteQuery.f() = release()

internal object DBUtil {
    fun b(db: RoomDatabase, sqLiteQuery: SupportSQLiteQuery, maybeCopy: Boolean): Cursor = query(db, sqLiteQuery, maybeCopy, null)
}

internal object CursorUtil {
    fun b(cursor: Cursor, name: String): Int = getColumnIndexOrThrow(cursor, name)
}
