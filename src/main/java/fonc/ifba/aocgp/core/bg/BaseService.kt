/*
 * Holds the service's state enum in an object, so clients name it as BaseService.State.
 */
package fonc.ifba.aocgp.core.bg

object BaseService {
    /** The service's states; clients receive them as ordinals. */
    enum class State { Idle, Connecting, Connected, Stopping, Stopped }
}
