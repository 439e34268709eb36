/*
 * Shows a Compose screen for picking a proxy server and returns the choice to the caller. At
 * construction it takes three lists from PingUtils.distinctTargets(): a random top subset, a
 * random other subset with none of the top picks, and the full list. The size of each subset
 * depends on how many entries AppConfig.languages holds. handleIntent logs an event, installs the
 * back handler and starts a background ping of every server, while setupContent hands rendering to
 * ServersContent with this activity. Picking a server stores it in ServerSelector.selectedServer,
 * sets RESULT_OK and finishes.
 */
package fia.cirao.ijo.app.activity

import android.app.Activity
import android.content.Intent
import androidx.activity.addCallback
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import dark.kash.master.blockvpn.R
import fia.cirao.ijo.app.activity.base.BaseActivity
import fia.cirao.ijo.app.logger.EventLogger
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import ui.binding.ComposeViewBinding6
import app.ads2.HeaderItem
import app.ads2.ProxyServer
import app.ads3.AppConfig
import app.ads3.PingUtils
import app.ui.ServerListBuilder
import app.ui.ServersCallbacks
import app.ui.AnimatedServerList
import app.ui.ServersContent
import app.vpn.AppScopeHolder
import app.vpn.AppUtils
import app.vpn.ServerSelector
import java.util.concurrent.ThreadLocalRandom
import kotlin.random.asKotlinRandom

class ServersActivity : BaseActivity<ComposeViewBinding6>() {
    /**
     * Holds the ping job started by refreshServers so that a call made while it is still running
     * does nothing; null until the first refresh.
     */
    private var refreshJob: Job? = null

    /**
     * Set once in init, so this random pick stays fixed for the life of this activity instance and
     * is shown by TopServersList.
     */
    private val topServers: List<ProxyServer>

    /**
     * Random picks from the servers not in topServers, shown by RemainingServersListContent.
     */
    private val otherServers: List<ProxyServer>

    /**
     * Used both as the list pinged by refreshServers and as the source of RemainingServersList.
     */
    private val allServers: ArrayList<ProxyServer>

    /**
     * Runs at construction, before onCreate, so all three lists exist before any composable reads
     * them.
     */
    init {
        // Example: 3 languages give 1, 7 give 2 and 25 give 3; take() returns fewer if
        // distinctTargets has fewer entries, and an empty list if it has none.
        val topCount = when (AppConfig.languages.size) {
            in 0..4   -> 1
            in 5..19  -> 2
            else      -> 3
        }
        // A new shuffle per instance means a recreated activity can show different top picks.
        topServers = PingUtils.distinctTargets().shuffled(ThreadLocalRandom.current().asKotlinRandom()).take(topCount)

        // Uses the same thresholds as topCount, so both subsets share the same size limit.
        val otherCount = when (AppConfig.languages.size) {
            in 0..4   -> 1
            in 5..19  -> 2
            else      -> 3
        }
        // removeAll works on the toMutableList copy and drops entries equal to the top picks, so
        // no server appears in both subsets; with topCount or fewer servers in total, otherServers
        // ends up empty.
        otherServers = PingUtils.distinctTargets().toMutableList().apply { removeAll(topServers) }
            .shuffled(ThreadLocalRandom.current().asKotlinRandom()).take(otherCount)

        // Assigned without copying, so this is whatever list distinctTargets returns.
        allServers = PingUtils.distinctTargets()
    }

    override fun createBinding(): ComposeViewBinding6 {
        val view = layoutInflater.inflate(R.layout.activity_servers, null, false)
            ?: throw NullPointerException("rootView")
        // The cast throws ClassCastException if the layout's root is not a ComposeView.
        return ComposeViewBinding6(view as ComposeView)
    }

    override fun handleIntent(intent: Intent?) {
        EventLogger.logEvent("rozy_serverlist")
        // Back keeps the current selection and finishes through the back ad (ServersCallbacks kind 0).
        onBackPressedDispatcher.addCallback(this, onBackPressed = ServersCallbacks(this, 0))
        // Called on every handled intent; refreshServers itself prevents overlapping ping jobs.
        refreshServers()
    }

    override fun setupContent(binding: ComposeViewBinding6) {
        binding.composeView.setContent {
            // ServersContent(this) returns a composable that is invoked right away.
            ServersContent(this)()
        }
    }

    @Composable
    fun TopServersList(listState: LazyListState) {
        val cardShape = RoundedCornerShape(8.dp)
        // TopServersList, RemainingServersList and RemainingServersListContent differ only in
        // their source list, RemainingServersList's modifier parameter and the number (0, 1 or 2)
        // passed to ServerListBuilder.
        val groupedServers = AppConfig.groupServersByCode(topServers)

        LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp, 14.dp),
                state = listState
        ) {
            // ServerListBuilder yields a function that is applied to this LazyListScope to emit
            // the grouped items.
            ServerListBuilder(groupedServers, this@ServersActivity, 0)(this)
        }
    }


    /**
     * Reads allServers, so servers already shown in the top or other subsets appear here again.
     */
    @Composable
    fun RemainingServersList(modifier: Modifier = Modifier, state: LazyListState) {
        val groupedServers = AppConfig.groupServersByCode(allServers)  // Group all servers

        LazyColumn(
                modifier = modifier
                    .fillMaxWidth()
                    .padding(16.dp, 14.dp),
                state = state
        ) {
            ServerListBuilder(groupedServers, this@ServersActivity, 1)(this)
        }
    }


    /**
     * Renders one group as a card: a clickable header row with flag, name, best latency and an
     * expand icon, with the group's servers shown below it while expanded.
     */
    @Composable
    fun ServerItemCard(modifier: Modifier = Modifier.Companion, header: HeaderItem, list: List<ProxyServer>, expanded: Boolean, onClick: (ProxyServer) -> Unit) {
        val cardShape = RoundedCornerShape(8.dp)

        Column(
                verticalArrangement = Arrangement.Top,

                modifier = modifier
                    .padding(top = 12.dp)
                    .fillMaxWidth()
                    .background(Color(color = android.graphics.Color.parseColor("#292929")), shape = cardShape)
                    .clip(cardShape)

        ) {

            // remember has no key, so expanded only sets the starting state; a later change to the
            // argument is ignored while this card stays in composition.
            val expandedState = remember { mutableStateOf(expanded) }

            Row(
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier
                        .height(48.dp)
                        .clip(RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp))

                        .clickable { expandedState.value = !expandedState.value }
                        .padding(horizontal = 14.dp)
            ) {
                (Image(
                        painter = painterResource(id = AppUtils.flagResource(header.code)),
                        contentDescription = "",  // Use an actual description if required
                        modifier = Modifier.Companion.size(24.dp) // Set the image size to 24x24 dp
                ))

                Text(
                        text = header.name,
                        modifier = Modifier.Companion
                            .padding(horizontal = 16.dp)
                            .weight(1f),
                        color = Color.White,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium,
                        fontFamily = FontFamily.SansSerif,
                        lineHeight = 24.sp
                )

                // Throws on an empty list.
                val value = list.minBy { it.latency.doubleValue }.latency.doubleValue

                // The band is chosen by the lowest latency in the group: 85.0 takes the first
                // colour, 250.0 the second and 450.0 the third, while 0.0, negatives and NaN fail
                // every comparison and get translucent white.
                val color = when {
                    value > 0.0 && value <= 100.0 -> {
                        Color(color = android.graphics.Color.parseColor("#00FFDF")) // Color for value between 0 and 100
                    }

                    value > 100.0 && value <= 300.0 -> {
                        Color(color = android.graphics.Color.parseColor("#FFC200")) // Color for value between 100 and 300
                    }

                    value > 300.0 -> {
                        Color(color = android.graphics.Color.parseColor("#FF4482")) // Color for value above 300
                    }

                    else -> {
                        Color.White.copy(alpha = 0.4f) // Default color for 0 or undefined values
                    }
                }
                // Uses the same positive test as the colour: 85.0 prints as "85.0ms" because the
                // raw Double is interpolated, and 0.0 or NaN shows N/A.
                val latencyText = if (value > 0.0) "${value}ms" else "N/A"
                Text(
                        text = latencyText,
                        modifier = Modifier
                            .padding(horizontal = 10.dp),
                        color = color,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Medium,
                        fontFamily = FontFamily.SansSerif,
                        lineHeight = 14.sp
                )

                // The icon reads expandedState, so it flips with every tap on the header row.
                Image(
                        painter = if (expandedState.value) painterResource(id = R.mipmap.expand) else painterResource(id = R.mipmap.more),
                        contentDescription = "",  // Use an actual description if required
                        modifier = Modifier.Companion.size(16.dp) // Set the image size to 16x16 dp
                )
            }

            // onClick is passed on, so a tap on a server row reaches the caller's handler.
            AnimatedVisibility(visible = expandedState.value) {
                AnimatedServerList(list, onClick, header)
            }
        }

    }



    /**
     * A null modifier falls back to the empty Modifier before delegating to ServerItemCard.
     */
    @Composable
    fun CountryServerGroup(modifier: Modifier?, country: HeaderItem, servers: List<ProxyServer>, expanded: Boolean, callbacks: (ProxyServer) -> Unit) =
        ServerItemCard(modifier ?: Modifier, country, servers, expanded, callbacks)

    @Composable
    fun ClickableContent(modifier: Modifier, click: () -> Unit) = SmartButton(modifier, click)

    @Composable
    fun ListContent(modifier: Modifier, state: LazyListState) = RemainingServersList(modifier, state)

    /**
     * serversList shows topServers and serversListEnd shows otherServers, while ListContent shows
     * allServers.
     */
    @Composable
    fun serversList(listState: LazyListState) = TopServersList(listState)

    @Composable
    fun serversListEnd(listState: LazyListState) = RemainingServersListContent(listState)

    @Composable
    fun SmartButton(modifier: Modifier = Modifier, onClick: () -> Unit) {
        val cardShape = RoundedCornerShape(8.dp)

        // paint comes before clip in the chain, so the clip shapes only what follows it, such as
        // the click area, not the painted image.
        Box(modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .height(52.dp)
            .paint(painter = painterResource(id = R.mipmap.smart_button), contentScale = ContentScale.Crop)
            .clip(cardShape)
            .clickable { onClick() },

            contentAlignment = Alignment.Center) {
            // The label comes from ServerSelector.smartServer, and the click behaviour comes
            // entirely from the caller.
            Text(
                    text = ServerSelector.smartServer.displayName,
                    modifier = Modifier.Companion,
                    color = Color.White,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = FontFamily.SansSerif,
                    lineHeight = 24.sp
            )
        }
    }


    /**
     * Acts on the activity it is given, not on this one. The selection is stored before setResult
     * and finish so that it is already in place when the activity closes.
     */
    fun selectAndFinish(activity: ServersActivity, server: ProxyServer) {
        ServerSelector.selectedServer = server
        activity.setResult(Activity.RESULT_OK)
        activity.finish()
    }

    /**
     * Both this method and the companion's selectServer go through selectAndFinish.
     */
    fun selectServer(server: ProxyServer) = selectAndFinish(this, server)

    @Composable
    fun RemainingServersListContent(listState: LazyListState) {
        val groupedServers = AppConfig.groupServersByCode(otherServers)

        LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp, 14.dp),
                state = listState
        ) {
            ServerListBuilder(groupedServers, this@ServersActivity, 2)(this)
        }
    }

    fun refreshServers() {
        val job = refreshJob
        // Only a job that is still active blocks a new one; a finished or cancelled job is
        // replaced.
        if (job != null && job.isActive) {
            return
        }
        // Launched on AppScopeHolder.scope rather than a scope of this activity, so nothing here
        // cancels the ping when the activity finishes.
        refreshJob = AppScopeHolder.scope.launch {
            PingUtils.pingAll(allServers)
        }
    }

    companion object {
        /**
         * Passes the same activity as both receiver and argument.
         */
        fun selectServer(activity: ServersActivity, server: ProxyServer) = activity.selectAndFinish(activity, server)
    }
}
