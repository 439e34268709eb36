/*
 * Holds the home screen's connection state and traffic rates as Compose state, so composables that
 * read them recompose on each change, along with the jobs of the current connection. The view
 * model adds itself to App's session list when created and removes itself in onCleared.
 * fetchServer turns the chosen server into the profile the core connects to, writing that profile
 * to the table and its id to DataStore.profileId.
 */
package viewmodel

import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import app.AppContext
import app.Session
import app.ads2.ProxyServer
import app.ads3.PingUtils
import app.vpn.ServerSelector
import fia.cirao.ijo.app.App
import fia.cirao.ijo.state.CallBack
import fonc.ifba.aocgp.core.database.PrivateDatabase
import fonc.ifba.aocgp.core.database.Profile
import fonc.ifba.vpn.core.preference.DataStore
import kotlinx.coroutines.Job

/** The home screen's connection: its state, traffic rates and jobs. */
class ConnectionViewModel : ViewModel(), Session {
    /**
     * Starts at IDEA; all reads and writes go through getState and setState or their aliases.
     */
    private val connectionState = mutableStateOf(CallBack.State.IDEA)

    // Upload and download rates in bytes per second.
    val uploadSpeed = mutableLongStateOf(0L)
    val downloadSpeed = mutableLongStateOf(0L)

    // Set when connecting while connected: the stop is followed by a new connect.
    var reconnect = false

    // The connect or disconnect flow started from the screen.
    var connectJob: Job? = null

    // The connection's session (ConnectionJob), cancelled by App in the background.
    var connectionJob: Job? = null
    /**
     * job is only a read view of connectionJob, not a second job.
     */
    val job: Job? get() = connectionJob

    // Taps wait while a connect or disconnect is under way.
    val isClickable: Boolean
        get() = getState() != CallBack.State.Connecting && getState() != CallBack.State.Disconnecting

    /**
     * When AppContext.app is not an App, nothing is registered, and onCleared has nothing to
     * remove.
     */
    init {
        (AppContext.app as? App)?.sessions?.add(this)
    }

    override fun onCleared() {
        (AppContext.app as? App)?.sessions?.remove(this)
    }

    fun getState(): CallBack.State = connectionState.value

    fun currentState() = getState()

    fun setState(state: CallBack.State) {
        connectionState.value = state
    }

    fun updateState(state: CallBack.State) = setState(state)

    /**
     * The server to connect to: the selected one, or for the smart server the fastest of the
     * measured ones (none measured: null). It becomes the profile the core starts with.
     */
    fun fetchServer(): ProxyServer? {
        val selected = ServerSelector.selectedServer
        val server = if (selected == ServerSelector.defaultServer) {
            // The lowest clickProgress wins: with measured values 80.0 and 35.0 the second server
            // is taken. An empty result list gives null, and fetchServer returns null without
            // touching the table.
            PingUtils.results.toList().minByOrNull { it.clickProgress.doubleValue }
        } else {
            selected
        } ?: return null
        val dao = PrivateDatabase.profileDao
        // An unset profileId (0) or an id with no row yields a new Profile whose id is 0.
        val profile = dao.getById(DataStore.profileId) ?: Profile()
        // Only these five fields change; routing, DNS and the other settings keep their stored or
        // default values.
        profile.name = server.displayName
        profile.host = server.ip
        profile.remotePort = server.port
        profile.password = server.password
        profile.method = server.method
        // A new profile goes to the end of the user order, and its generated id becomes the stored
        // profileId, so the next call updates that row instead of inserting another.
        if (profile.id == 0L) {
            profile.userOrder = dao.getNextUserOrder() ?: 0L
            DataStore.profileId = dao.insert(profile)
        } else {
            dao.update(profile)
        }
        return server
    }
}
