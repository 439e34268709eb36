/*
 * Holds the process-wide Application, which init sets, and derives from it the storage context,
 * system services and package info the core uses, each created on first access. start and stop
 * reach VpnService only through intents: start launches the service, and stop broadcasts its close
 * action.
 */
package fonc.ifba.vpn.core

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.UserManager
import androidx.core.content.ContextCompat
import fonc.ifba.aocgp.core.bg.VpnService
import kotlin.reflect.KClass

/** The VPN core's entry: the app, its storage and system services, and starting or stopping the service. */
object Core {
    /**
     * lateinit: reading app, or anything built from it, before init throws
     * UninitializedPropertyAccessException.
     */
    lateinit var app: Application

    // From N on, the core keeps its files in device-protected storage.
    val storageContext: Context by lazy {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) app.createDeviceProtectedStorageContext() else app
    }
    /**
     * These three are Lazy objects, not delegated properties, so callers read .value; the !!
     * throws if the system returns no such service.
     */
    val userManager = lazy { ContextCompat.getSystemService(app, UserManager::class.java)!! }
    val packageInfo = lazy { app.packageManager.getPackageInfo(app.packageName, 0) }
    val notificationManager = lazy { ContextCompat.getSystemService(app, NotificationManager::class.java)!! }

    // The configure class is the activity a notification of the service would open; the
    // stand-in tunnel posts none.
    fun init(app: Application, configureClass: KClass<out Any>) {
        this.app = app
    }

    /** Starts the VPN service for the profile in DataStore.profileId. */
    fun start() {
        // The intent carries no extras, so whatever the service connects to has to be stored
        // beforehand.
        app.startService(Intent(app, VpnService::class.java))
    }

    fun stopService() {
        // setPackage limits the broadcast to this app's own receivers.
        app.sendBroadcast(Intent(VpnService.ACTION_CLOSE).setPackage(app.packageName))
    }

    fun stop() = stopService()
}
