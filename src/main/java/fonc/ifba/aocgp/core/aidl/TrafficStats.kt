package fonc.ifba.aocgp.core.aidl

/** The tunnel's traffic rates in bytes per second: tx sent (upload), rx received (download). */
data class TrafficStats(val txRate: Long = 0L, val rxRate: Long = 0L)
