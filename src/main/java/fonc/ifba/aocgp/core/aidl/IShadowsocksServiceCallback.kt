/*
 * Lists the three reports a service listener receives: state changes, traffic rates, and the
 * moment the totals were saved.
 */
package fonc.ifba.aocgp.core.aidl

/** What the service reports to a listener; state is a BaseService.State ordinal. */
interface IShadowsocksServiceCallback {
    fun stateChanged(state: Int)

    fun trafficUpdated(stats: TrafficStats)

    fun trafficPersisted()
}
