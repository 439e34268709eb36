package ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import app.ads2.HeaderItem
import app.ads2.ProxyServer
import app.ui.AnimatedServerList

// The server rows of an expanded country card.
@Composable
fun AnimatedVisibilityScope.ServerRows(servers: List<ProxyServer>, onClick: (ProxyServer) -> Unit, country: HeaderItem) =
    AnimatedServerList(servers, onClick, country)
