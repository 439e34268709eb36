/*
 * Defines the listener the home screen implements, and the screen's own four-state view of the
 * connection, which is separate from the service's five BaseService states.
 */
package fia.cirao.ijo.state

import fonc.ifba.aocgp.core.bg.BaseService

/** What the home screen hears from Power: the service's state and its traffic rates. */
interface CallBack {
    /** The connection as the home screen shows it. */
    enum class State { IDEA, Connecting, Connected, Disconnecting }

    fun onTrafficUpdated(upload: Long, download: Long)

    fun onStateChanged(state: BaseService.State)
}
