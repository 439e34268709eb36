/*
 * Drives the main VPN screen. setupContent shows MainScreen and seeds ConnectionViewModel's state
 * from NetClient.isConnected. handleIntent registers this activity as Power.get's callback and
 * installs the back handler; it may also ask for notification permission. requestVpn passes
 * several gates (VPN consent, cached country, network and NetClient.isReady), then either stops a
 * live connection to reconnect or launches MainActivityLauncher in the app-wide scope. Service
 * events arrive through the CallBack methods: a stop with reconnect set calls requestVpn again,
 * Connected runs MainConnectCoroutine, and traffic and state go into the view model that
 * MainScreen reads.
 */
package fia.cirao.ijo.app.activity

import akf.alah.cao.net.NetClient
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.VpnService
import android.widget.FrameLayout
import android.widget.Toast
import androidx.activity.addCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ComposeView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import app.ads.AdPosition
import ui.binding.FrameComposeBinding2
import app.ads2.AppHelper
import dark.kash.master.blockvpn.R
import fia.cirao.ijo.app.activity.base.BaseActivity
import fia.cirao.ijo.app.logger.EventLogger
import fia.cirao.ijo.state.CallBack
import fia.cirao.ijo.state.Power
import fonc.ifba.vpn.core.Core
import fonc.ifba.aocgp.core.bg.BaseService
import app.admin.IpInfoFetcher
import kotlinx.coroutines.launch
import app.telemetry.AnalyticsProvider
import app.ui.ActivityResultHandler
import app.ui.ExitAppTask
import app.ui.IndexedLambda
import app.ui.lifecycleCollector
import app.ui.MainActivityCallback
import app.ui.MainActivityLauncher
import app.ui.MainConnectCoroutine
import app.ui.MainScreen
import app.AppContext
import viewmodel.ConnectionViewModel
import app.vpn.AppScopeHolder

class MainActivity : BaseActivity<FrameComposeBinding2>(),
    CallBack {

    var connectedAt: Long = 0L
    var lastResumeTime = 0L
    /**
     * Set to true just before the notification or VPN permission request is launched.
     */
    var permissionRequested = false
    val showState = mutableStateOf(false)

    /**
     * The three result launchers share ActivityResultHandler and differ only by the index 0, 1 or
     * 2. Registering them in the initializer is required, because registration must happen before
     * the activity is started.
     */
    val vpnLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        ActivityResultHandler(this, 0)::onActivityResult,
    )

    /**
     * The grant result is ignored: the flag is saved whether the user allows or denies, so the
     * prompt appears once.
     */
    val notificationLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission(),
        { AppHelper.prefs?.edit()?.putBoolean("isRequestedNotification", true)?.apply() },
    )

    val resultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        ActivityResultHandler(this, 1)::onActivityResult,
    )

    val locationLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        ActivityResultHandler(this, 2)::onActivityResult,
    )

    /**
     * JvmName renames the generated getter so it does not clash with the explicit getViewModel
     * below, which has the same JVM signature.
     */
    @get:JvmName("connectionViewModel")
    val viewModel by viewModels<ConnectionViewModel>()
    fun getViewModel() = viewModel

    /**
     * Set when the activity is constructed and reset on each connect attempt in requestVpn.
     */
    var startTime = System.currentTimeMillis()

    override fun createBinding(): ViewBinding {
        val root = layoutInflater.inflate(R.layout.activity_main, null, false)
        val composeView = ViewBindings.findChildViewById<ComposeView>(root, R.id.composeView)
            ?: throw NullPointerException(
                "Missing required view with ID: " + root.resources.getResourceName(R.id.composeView)
            )
        return FrameComposeBinding2(root as FrameLayout, composeView)
    }

    override fun handleIntent(intent: Intent?) {
        // Registers this activity as the CallBack held by Power.get; onTrafficUpdated and
        // onStateChanged below are that interface's methods.
        Power.get.callback = this
        onBackPressedDispatcher.addCallback(onBackPressed = MainActivityCallback(this, 0))

        // POST_NOTIFICATIONS is a runtime permission only from Android 13 (TIRAMISU), so older
        // versions skip the prompt.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            val isRequestedNotification = AppHelper.prefs?.getBoolean("isRequestedNotification", false) ?: false
            if (!isRequestedNotification) {
                permissionRequested = true
                notificationLauncher.launch(android.Manifest.permission.POST_NOTIFICATIONS)
            }
        }

        this@MainActivity.lifecycleScope.launch {
            lifecycleCollector(this@MainActivity)
        }
    }

    override fun setupContent(binding: ViewBinding) {
        binding as FrameComposeBinding2
        binding.composeView.setContent {
            MainScreen(this@MainActivity)
        }

        // If a connection is already live, for example after the activity is recreated, the state
        // starts as Connected instead of IDEA.
        val isConnected = NetClient.isConnected.get()
        viewModel.setState(
            if (isConnected) CallBack.State.Connected else CallBack.State.IDEA
        )
    }

    fun requestVpn() {
        // prepare returns null when the app already holds VPN consent. Otherwise the intent opens
        // the system consent dialog, and the result comes back through vpnLauncher.
        val intent = VpnService.prepare(this)
        if (intent != null) {
            // 弹出 VPN 权限页面
            EventLogger.record("rozy_pm")
            permissionRequested = true
            vpnLauncher.launch(intent)
            return
        }

        // A missing country never equals CN, so only a cached CN value takes this branch.
        val isCn = IpInfoFetcher.getCachedIpInfo().optString("country") == "CN"
        if (isCn) {
            this.lifecycleScope.launch {
                ExitAppTask(this@MainActivity)(this)
            }
            return
        }

        val connectivityManager = ContextCompat.getSystemService(AppContext.getContext(), ConnectivityManager::class.java)
        // Any null along the way (no manager, no network or no capabilities) counts as no
        // internet.
        val hasInternet = connectivityManager?.run {
            val activeNetwork = activeNetwork
            val capabilities = getNetworkCapabilities(activeNetwork)
            capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
        } ?: false

        // Both device connectivity and NetClient.isReady must hold. Otherwise the no_net toast is
        // shown and the state stays as it was.
        if (!hasInternet || !NetClient.isReady.get()) {
            Toast.makeText(this, getString(R.string.no_net), Toast.LENGTH_SHORT).show()
            return
        }

        startTime = System.currentTimeMillis()
        viewModel.setState(CallBack.State.Connecting)

        // This is read after the state is set to Connecting. A live connection is stopped with
        // reconnect set, and onStateChanged calls requestVpn again once the service reports Idle
        // or Stopped.
        val isConnected = NetClient.isConnected.get()

        if (isConnected) {
            viewModel.reconnect = true
            Core.stopService()
        } else {
            EventLogger.record("rozy_link", params = IndexedLambda(1))

            // The work runs in AppScopeHolder.scope rather than lifecycleScope, and the Job is
            // kept in the view model as connectJob.
            viewModel.connectJob = AppScopeHolder.scope.launch {
                MainActivityLauncher(this@MainActivity)(this)
            }
        }
    }

    fun connect() = requestVpn()

    override fun onTrafficUpdated(upload: Long, download: Long) {
        // Speeds are shown only while NetClient reports a connection; otherwise both are forced to
        // 0.
        if (!NetClient.isConnected.get()) {
            viewModel.uploadSpeed.longValue = 0
            viewModel.downloadSpeed.longValue = 0
        } else {
            viewModel.uploadSpeed.longValue = upload
            viewModel.downloadSpeed.longValue = download
        }
    }

    override fun onStateChanged(state: BaseService.State) {
        when (state) {
            BaseService.State.Idle, BaseService.State.Stopped -> {
                // reconnect is cleared before requestVpn runs, so the next stop takes the else
                // branch unless a new reconnect is set.
                if (viewModel.reconnect) {
                    viewModel.reconnect = false
                    requestVpn()
                } else {
                    // On a plain stop, IP info is refreshed, the state and speeds return to their
                    // idle values, and the Inter_1 ad position is loaded.
                    IpInfoFetcher.requestIpInfo()
                    viewModel.setState(CallBack.State.IDEA)
                    viewModel.uploadSpeed.longValue = 0
                    viewModel.downloadSpeed.longValue = 0
                    AdPosition.Inter_1.load()
                }
            }
            BaseService.State.Connected -> {
                // The coroutine runs in lifecycleScope, so it is cancelled when the activity is
                // destroyed.
                lifecycleScope.launch {
                    MainConnectCoroutine(this@MainActivity).run()
                }
            }
            else -> {
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // A recreation (rotation) keeps the connection, which the new activity shows as Connected.
        if (!isChangingConfigurations) Core.stopService()
    }

    override fun onResume() {
        super.onResume()

        // lastResumeTime starts at 0, so the first resume always records. Example: resumes at t
        // and t + 20 s record once, and a resume at t + 31 s records again.
        if (System.currentTimeMillis() - lastResumeTime >= 30_000L) {
            lastResumeTime = System.currentTimeMillis()
            EventLogger.record("thug", AnalyticsProvider.Http)
        }
    }
}
