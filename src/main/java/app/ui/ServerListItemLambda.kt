/*
 * Renders one item of a lazy list of country groups. The index picks the country by the map's key
 * order, and kind picks the ServersCallbacks variant and whether the group starts expanded. Kind 0
 * and kinds other than 1 always expand; kind 1 expands only the first group.
 */
package app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import app.ads2.HeaderItem
import app.ads2.ProxyServer
import fia.cirao.ijo.app.activity.ServersActivity

class ServerListItemLambda(val groups: Map<HeaderItem, List<ProxyServer>>, val activity: ServersActivity, val kind: Int) :
    Any() {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        renderItem(scope, index)
    }

    @Composable
    fun renderItem(
        scope: LazyItemScope, index: Int
    ) {
        when (kind) {
            0 -> {
                // The key list is rebuilt on each composition, and the index must be smaller than
                // the number of groups or the lookup throws. A country whose server list is
                // missing renders nothing.
                val country = groups.keys.toList()[index]
                val servers = groups[country]
                if (servers != null) {
                    activity.CountryServerGroup(
                        modifier = null,
                        country = country,
                        servers = servers,
                        expanded = true,
                        callbacks = ServersCallbacks(activity, 1),
                    )
                }
            }

            1 -> {
                val country = groups.keys.toList()[index]
                val servers = groups[country]
                if (servers != null) {
                    // Only the first group starts open: index 0 is expanded, while index 3, for
                    // example, is collapsed.
                    val expanded = index == 0
                    activity.CountryServerGroup(
                        modifier = null,
                        country = country,
                        servers = servers,
                        expanded = expanded,
                        callbacks = ServersCallbacks(activity, 2),
                    )
                }
            }
            else ->{
                // Any kind other than 0 or 1 lands here and uses callback variant 3.
                val country = groups.keys.toList()[index]
                val servers = groups[country]
                if (servers != null) {
                    activity.CountryServerGroup(
                        modifier = null,
                        country = country,
                        servers = servers,
                        expanded = true,
                        callbacks = ServersCallbacks(activity, 3),
                    )
                }

            }
        }
    }
}
