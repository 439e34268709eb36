/*
 * Builds the servers screen. At the top are a header and a button wired to ServersActivityAction
 * with codes 1, 2 and 3. Below them, a three-tab TabRow and a HorizontalPager share one
 * pagerState, so the selected tab follows the visible page. Three LazyListStates are created here
 * and handed to ServersPagerContent, and each is watched in its own LaunchedEffect together with
 * one of three boolean flags. Whenever any flag is true, the screen records a preference and opens
 * a sheet dialog through AppHelper, passing it a DialogAndAdLambda that holds all three flags.
 */
package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.TabRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.core.content.edit
import app.ads2.AppHelper
import fia.cirao.ijo.app.activity.ServersActivity

class ServersContent(
    private val activity: ServersActivity
) {

    @Composable
    operator fun invoke() {

        // Three pages, matching the three tabs built by PagerTabsContent.
        val pagerState = rememberPagerState(pageCount = {3})
        // This scope is tied to the composition and is cancelled when the screen leaves it; it is
        // handed to PagerTabsContent along with pagerState.
        val coroutineScope = rememberCoroutineScope()

        // The flags are remembered so they survive recomposition. Because they are read at the end
        // of invoke, a change to any of them recomposes this function and re-runs the dialog
        // check.
        val showFirstDialog = remember { mutableStateOf(false) }
        val showSecondDialog = remember { mutableStateOf(false) }
        val showThirdDialog = remember { mutableStateOf(false) }

        val state1 = rememberLazyListState()
        // Each effect is keyed on its list state, so it restarts only if a new state instance is
        // created. It runs in the effect's coroutine and stops when the screen leaves the
        // composition.
        LaunchedEffect(state1) { ListScrollCollector(state1, showFirstDialog)(this) }
        val state2 = rememberLazyListState()
        LaunchedEffect(state2) { ListVisibilityCollector(state2, showSecondDialog)(this) }
        val state3 = rememberLazyListState()
        LaunchedEffect(state3) { ScrollStateObserver(state3, showThirdDialog) }

        Column(
            modifier = Modifier
                .fillMaxSize()
                .safeDrawingPadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            // Codes 1 and 2 pick which ServersActivityAction behaviour the header's two callbacks
            // trigger.
            ServersHeader(
                updateLoadingState = ServersActivityAction(activity, 1),
                rozy_disconnect_listener = ServersActivityAction(activity, 2)
            )

            activity.SmartButton(onClick = ServersActivityAction(activity, 3))

            // selectedTabIndex reads pagerState.currentPage, so swiping the pager moves the
            // selection. The default indicator is replaced by PagerTabIndicator and the divider by
            // an empty slot, while the colours are left unspecified so the #292929 rounded
            // background shows.
            TabRow(
                selectedTabIndex = pagerState.currentPage,
                modifier = Modifier
                    .padding(top = 14.dp)
                    .height(40.dp)
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
                    .background(
                        color = Color(android.graphics.Color.parseColor("#292929")),
                        shape = RoundedCornerShape(8.dp)
                    ),
                containerColor = Color.Unspecified,
                contentColor = Color.Unspecified,
                indicator = { PagerTabIndicator(pagerState)(it) },
                divider = { },
                tabs = { PagerTabsContent(pagerState, coroutineScope).invoke(currentComposer, 0) }
            )

            // The states are passed in the order state1, state3, state2. Any change to
            // ServersPagerContent's parameter order must keep each list paired with the collector
            // and flag watching it.
            HorizontalPager(
                state = pagerState,
                modifier = Modifier
                    .fillMaxSize()
            ) { page ->
                ServersPagerContent(activity, state1, state3, state2)(this, page)
            }
        }

        // Any of the three lists can trigger the dialog
        if (showFirstDialog.value || showSecondDialog.value || showThirdDialog.value) {
            // This runs during composition, so the preference write and showSheetDialog repeat on
            // each recomposition for as long as any of the three flags stays true.
            prefs?.edit { putBoolean("rozy_showed_dialog_in_server", true) }
            // The lambda receives all three flag holders plus the code 0.
            val rozy_activity_list_dialog_listener = DialogAndAdLambda(activity, showFirstDialog, showSecondDialog, showThirdDialog, 0)
            AppHelper.showSheetDialog(rozy_activity_list_dialog_listener)
        }
    }
}

/**
 * This file-private accessor reads AppHelper.prefs on every use, and the ?. call above skips the
 * write when it is null.
 */
private val prefs get() = AppHelper.prefs
