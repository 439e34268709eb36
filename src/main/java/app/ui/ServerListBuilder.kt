package app.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.internal.ComposableLambdaImpl
import fia.cirao.ijo.app.activity.ServersActivity

/**
 * LazyColumn content builder that adds one item per key of [map].
 */
class ServerListBuilder(
    map: LinkedHashMap<String, *>,
    val activity: ServersActivity,
    val id: Int
) : Function1<Any?, Any?> {
    /**
     * The map is kept as a read-only view. Because the source is a LinkedHashMap, items follow key
     * insertion order.
     */
    val map: Map<String, *> = map

    override fun invoke(p1: Any?): Any? {
        val scope = p1 as LazyListScope
        // Each id uses a different ServerListItemLambda variant: 0 uses 2, 1 uses 1, and any other
        // id uses 0. An empty map adds no items.
        when (id) {
            0 -> {
                val count = map.keys.size
                androidx.compose.foundation.lazy.a_2.a(
                    scope, count, ComposableLambdaImpl(
                        1763513266, ServerListItemLambda(map, activity, 2),
                    true
                ))
                return Unit
            }
            1 -> {
                val count = map.keys.size
                androidx.compose.foundation.lazy.a_2.a(
                    scope, count, ComposableLambdaImpl(
                        -963457345, ServerListItemLambda(map, activity, 1),
                        true
                ))
                return Unit
            }
            else -> {
                val count = map.keys.size
                androidx.compose.foundation.lazy.a_2.a(
                    scope, count, ComposableLambdaImpl(
                        1608459243, ServerListItemLambda(map, activity, 0),
                    true
                ))
                return Unit
            }
        }
    }
}
