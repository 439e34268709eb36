/*
 * Sets up the application process: shared core services, a storage and rule-file migration, the
 * bundled acl assets and the notification channels are prepared in every process, and the rest of
 * onCreate runs only in the main process. There it starts Firebase, ping loops, the remote ad
 * config, the VPN service connection, first-run bookkeeping, network requests, the review flow and
 * Adjust. The class also registers itself as activity lifecycle callbacks. A counter of started
 * activities detects the app entering and leaving the foreground, and a list holds activities
 * between their create and destroy. Core.init runs first because later steps read
 * Core.storageContext, packageInfo and notificationManager.
 */
package fia.cirao.ijo.app

import viewmodel.ConnectionViewModel
import android.app.Activity
import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.RemoteException
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustConfig
import compat.DeviceStorage
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.concurrent.FirebaseExecutors
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import dark.kash.master.blockvpn.R
import fia.cirao.ijo.app.activity.LaunchActivity
import fia.cirao.ijo.app.activity.MainActivity
import fia.cirao.ijo.app.activity.base.BaseActivity
import fia.cirao.ijo.app.logger.EventLogger
import fia.cirao.ijo.app.net.IpClient
import fia.cirao.ijo.app.net.PullContentClient
import fia.cirao.ijo.state.Power
import fonc.ifba.vpn.core.Core
import fonc.ifba.vpn.core.acl.Acl
import fonc.ifba.aocgp.core.database.KeyValuePair
import fonc.ifba.vpn.core.preference.DataStore
import fonc.ifba.vpn.core.utils.DirectBoot
import java.io.File
import java.io.IOException
import java.nio.ByteBuffer
import java.util.HashMap
import java.util.Locale
import kotlinx.coroutines.launch
import app.ads2.AppHelper
import app.ads3.AppConfig
import app.ads3.PingUtils
import app.telemetry.FirstOpenReporter
import app.vpn.AppScopeHolder
import app.vpn.AppUtils
import compat.ChannelSetup
import startup.StartupTasks
import app.AppContext
import app.Session
import app.XadsTrapsImpl

class App : Application(), Application.ActivityLifecycleCallbacks {

    /**
     * Each element is cast to ConnectionViewModel when the last activity stops, so a Session of
     * any other type added here would make that cast throw.
     */
    val sessions = ArrayList<Session>()
    /**
     * Counts activities between onStart and onStop: going from 0 to 1 marks entering the
     * foreground, and going from 1 to 0 marks leaving it.
     */
    var startedActivityCount: Int = 0
    val createdActivities = arrayListOf<Activity>()

    override fun onCreate() {
        super.onCreate()
        AppContext.app = this
        Core.init(this, MainActivity::class)

        // The old rule file is deleted only after writeText returns, so if the write throws, the
        // file in noBackupFilesDir stays in place.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            DeviceStorage.moveDatabase(Core.storageContext, this)
            val old = "custom-rules-user" + ".acl"
            val rules = File(noBackupFilesDir, old)
            if (rules.canRead()) {
                Acl.getFile("custom-rules-user").writeText(rules.readText())
                rules.delete()
            }
        }

        System.setProperty("kotlinx.coroutines.debug", "on")

        if (Build.VERSION.SDK_INT >= 24) {
            // The direct boot update runs only when direct boot is enabled and the user is already
            // unlocked.
            if (DataStore.directBootAware && Core.userManager.value.isUserUnlocked) DirectBoot.update()
        }

        // A missing key gives -1, so a fresh install differs from the package's lastUpdateTime and
        // the assets are copied.
        val assetUpdateTime = DataStore.publicStore.dao.get("assetUpdateTime")?.longValue() ?: -1L

        // The bundled acl files are copied once per package update, by comparing the stored
        // timestamp with packageInfo.lastUpdateTime.
        if (assetUpdateTime != Core.packageInfo.value.lastUpdateTime) {
            val am = getAssets()
            try {
                for (path in am.list("acl")!!) {
                    am.open("acl/$path").use { asset ->
                        File(Core.storageContext.noBackupFilesDir, path).outputStream().use { asset.copyTo(it) }
                    }
                }
            } catch (e: IOException) {
                // copying the bundled lists is best effort
            }

            // The timestamp is stored even when the copy above hit an IOException, so a failed
            // copy is not retried until the package updates again.
            val lastUpdateTime = Core.packageInfo.value.lastUpdateTime
            DataStore.publicStore.dao.put(KeyValuePair().apply {
                key = "assetUpdateTime"
                valueType = KeyValuePair.TYPE_LONG
                // ByteBuffer writes the long in its default big-endian order, in exactly 8 bytes.
                value = ByteBuffer.allocate(8).putLong(lastUpdateTime).array()
            })
            DataStore.publicStore.notifyChanged("assetUpdateTime")
        }

        // Notification channels need API 26. The VPN channel gets IMPORTANCE_MIN on API 28 and up,
        // and IMPORTANCE_LOW on API 26–27.
        if (Build.VERSION.SDK_INT >= 26) {
            val notifyMgr = Core.notificationManager.value
            ChannelSetup.prepare()
            val vpnChannel = ChannelSetup.vpnChannel(
                Core.app.getText(R.string.service_vpn),
                if (Build.VERSION.SDK_INT >= 28) {
                    NotificationManager.IMPORTANCE_MIN
                } else {
                    NotificationManager.IMPORTANCE_LOW
                }
            )
            ChannelSetup.prepare()
            val proxyChannel = ChannelSetup.proxyChannel(Core.app.getText(R.string.service_proxy))
            notifyMgr.createNotificationChannels(listOf(vpnChannel, proxyChannel))

            ChannelSetup.deleteOtherChannels(Core.notificationManager.value)
        }

        AppHelper.prefs =
            getSharedPreferences(
                "rozy_app_shared_preference",
                Context.MODE_PRIVATE
            )

        // If this process is not among the running processes, or its name differs from the package
        // name, onCreate returns here, so lifecycle callbacks, Firebase and Adjust are set up only
        // in the main process.
        val myPid = android.os.Process.myPid()
        val myProcess =
            AppContext.activityManager.value?.runningAppProcesses?.firstOrNull { it.pid == myPid }
                ?: return

        if (myProcess.processName != packageName) {
            return
        }

        FirebaseApp.initializeApp(this)

        AppScopeHolder.scope.launch {
            PingUtils.collectPingLoopTask()
        }

        AppScopeHolder.scope.launch {
            PingUtils.startLoop()
        }

        AppConfig.loadAdConfig()

        val remoteConfig = Firebase.remoteConfig
        // The ad config read above comes from the values activated before; it is read again once
        // the fetched values are active.
        remoteConfig.fetchAndActivate().addOnCompleteListener { AppConfig.loadAdConfig() }

        StartupTasks.run()

        // Power.instance is published before connect. Right after connect, service may still be
        // null; the safe call then skips startListening and only listenInterval is set.
        val power = Power(this)
        Power.instance = power
        power.connection.value.connect(this, power)

        val connection = power.connection.value
        try {
            // A RemoteException from a service whose process has died is swallowed here.
            connection.service?.startListening(connection.serviceCallback, 1000L)
        } catch (e: RemoteException) {
            // a dead service is ignored
        }
        connection.listenInterval = 1000L

        registerActivityLifecycleCallbacks(this)

        // The analytics user property is re-sent on every launch once a city is stored.
        if (AppHelper.getUserCity().length > 0) {
            Firebase.analytics.setUserProperty("rozy_user", AppHelper.getUserCity())
        }

        // The check is written as != false so that a null prefs also counts as a first run; in
        // that case the ?. edits do nothing, and the event is logged on each launch.
        if (AppHelper.prefs?.getBoolean("isFirstInApp", true) != false) {
            if (AppHelper.getUserCity().length == 0) {
                // The country of the default locale, for example "US", is stored as user_city.
                val country = Locale.getDefault().country
                AppHelper.prefs?.edit()?.putString("user_city", country)
                    ?.apply()
                Firebase.analytics.setUserProperty("rozy_user", AppHelper.getUserCity())
            }

            AppHelper.prefs?.edit()?.putBoolean("isFirstInApp", false)
                ?.apply()
            EventLogger.logEvent("rozy_firstAPP")
        }

        // This flag is separate from isFirstInApp, so the first-open report is launched on its own
        // once-only condition.
        if (AppHelper.prefs?.getBoolean("isFirstOpenApp", true) != false) {
            AppHelper.prefs?.edit()?.putBoolean("isFirstOpenApp", false)
                ?.apply()

            AppScopeHolder.scope.launch { FirstOpenReporter.collectFirstOpen() }
        }

        IpClient.request()
        PullContentClient.request()

        val reviewManager =
            ReviewManagerFactory.create(applicationContext ?: this)
        AppHelper.reviewManager = reviewManager
        val request = reviewManager.requestReviewFlow()

        // reviewInfo is set only when the request succeeds and is otherwise left unchanged.
        request?.addOnCompleteListener { if (it.isSuccessful) AppHelper.reviewInfo = it.result }

        // The session parameter is added before Adjust.onCreate, so it is attached from the first
        // session.
        Adjust.addSessionCallbackParameter("customer_user_id", AppUtils.getOrCreateAppId())

        val yourAppToken = "YOUR_ADJUST_APP_TOKEN"
        val environment = "production"
        val config = AdjustConfig(this, yourAppToken, environment)

        config.setFbAppId(getString(R.string.facebook_app_id))
        // Adjust delays sending its start by 5.5 seconds.
        config.setDelayStart(5.5)

        Adjust.onCreate(config)

        AppScopeHolder.scope.launch {
            // this@App passes the Application, not the CoroutineScope receiver of launch.
            XadsTrapsImpl.init(this@App)
        }
    }

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
        createdActivities.add(activity)
    }

    /**
     * On the 0 to 1 transition, any activity other than LaunchActivity starts LaunchActivity on
     * top of it. Example: reopening to MainActivity makes the count 1, LaunchActivity is started,
     * and its own start makes the count 2, so no loop follows.
     */
    override fun onActivityStarted(activity: Activity) {
        startedActivityCount++
        if (startedActivityCount == 1) {
            if (activity is LaunchActivity) {
                return
            }
            val intent = Intent(activity, LaunchActivity::class.java)
            activity.startActivity(intent)
        }
    }

    override fun onActivityResumed(activity: Activity) {
        // Adjust session tracking follows each activity's resume and pause.
        Adjust.onResume()
    }

    override fun onActivityPaused(activity: Activity) {
        Adjust.onPause()
    }

    override fun onActivityStopped(activity: Activity) {
        // When the count reaches 0, each session's job is cancelled and one rozy_offapp event is
        // logged per session, so none is logged if the list is empty. The stopping activity is
        // finished unless it is a BaseActivity.
        startedActivityCount--
        if (startedActivityCount == 0) {//counting to 0 means no app in foreground
            sessions.forEach { session: Session ->
                (session as ConnectionViewModel).job?.cancel()
                EventLogger.logEvent("rozy_offapp")
            }
            if (activity !is BaseActivity<*>) {
                activity.finish()
            }
        }

    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

    override fun onActivityDestroyed(activity: Activity) {
        // Keeps createdActivities limited to activities that have not yet been destroyed.
        createdActivities.remove(activity)
    }

}
