/*
 * Wraps Context.moveDatabaseFrom for the core's database name and returns the platform's Boolean
 * success result.
 */
package compat

import android.content.Context
import androidx.annotation.RequiresApi
import fonc.ifba.aocgp.core.database.PrivateDatabase

/**
 * The core's storage moving into device-protected storage (API 24+): moves the core's database from
 * the app's credential-protected storage into the storage context, where the core opens it.
 */
@RequiresApi(24)
object DeviceStorage {
    fun moveDatabase(storageContext: Context, app: Context) = storageContext.moveDatabaseFrom(app, PrivateDatabase.NAME)
}
