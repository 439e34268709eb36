/*
 * Describes the service's side of the binding: its current state and the registration of
 * listeners. Stub is a plain Binder holding the service object, so ShadowsocksConnection can take
 * the object out directly rather than going through marshalled calls.
 */
package fonc.ifba.aocgp.core.aidl

import android.os.Binder

/** The VPN service as a bound client sees it; state is a BaseService.State ordinal. */
interface IShadowsocksService {
    val state: Int

    /** Reports state changes to cb, and traffic every timeout ms while connected (0: no traffic). */
    fun startListening(cb: IShadowsocksServiceCallback, timeout: Long)

    fun stopListening(cb: IShadowsocksServiceCallback)

    /** The binder the service returns from onBind; a client in the service's process takes the service from it. */
    class Stub(val service: IShadowsocksService) : Binder()
}
