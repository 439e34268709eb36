/*
 * Lists the reasons an ad can be shown, with companion aliases so callers can use other names for
 * three of them.
 */
package app.ads

/**
 * What led to an ad being shown. ShowAdCoroutine maps the ordinals to the logged names, so the
 * order stays.
 */
enum class AdEvent {
    OpenApp, GetOnCity, Connect, ConnectedBack, Disconnect, DisconnectedBack, Reconnect, ServerListBack;

    companion object {
        // Names the code also uses for these events.
        val Launch get() = OpenApp
        val AddTime get() = GetOnCity
        val Reward get() = Reconnect
    }
}
