/*
 * Supplies LazyColumn content for the servers screen. invoke casts its argument to LazyListScope
 * and adds one item per header key. Each item is drawn by a ServerListItemLambda that receives the
 * whole map, the activity and the row index. The id only selects which ServerListItemLambda
 * variant is used.
 */
package app.ui

import androidx.compose.foundation.lazy.LazyListScope
import app.ads2.HeaderItem
import app.ads2.ProxyServer
import fia.cirao.ijo.app.activity.ServersActivity

/**
 * LazyColumn content builder that adds one item per key of [map].
 */
class ServerListBuilder(
    map: LinkedHashMap<HeaderItem, List<ProxyServer>>,
    val activity: ServersActivity,
    val id: Int
) : Function1<Any?, Any?> {
    /**
     * This is the same map instance as the constructor argument, exposed read-only; the row count
     * comes from its key count.
     */
    val map: Map<HeaderItem, List<ProxyServer>> = map

    override fun invoke(p1: Any?): Any? {
        val scope = p1 as LazyListScope
        // The mapping is reversed: id 0 uses variant 2, id 1 uses variant 1, and any other id uses
        // variant 0.
        when (id) {
            0 -> {
                val count = map.keys.size
                // An empty map produces zero items.
                scope.items(count) {
                    ServerListItemLambda(map, activity, 2)(this, it)
                }
                return Unit
            }
            1 -> {
                val count = map.keys.size
                scope.items(count) {
                    ServerListItemLambda(map, activity, 1)(this, it)
                }
                return Unit
            }
            else -> {
                val count = map.keys.size
                scope.items(count) {
                    ServerListItemLambda(map, activity, 0)(this, it)
                }
                return Unit
            }
        }
    }
}
