/*
 * Starts the ads SDK and the load of one of the two launch ad positions.
 */
package startup

import akf.alah.cao.net.NetClient
import app.AppContext
import app.ads.AdPosition
import com.google.android.gms.ads.MobileAds

/**
 * Runs once from App.onCreate in the main process: starts the ads SDK and the launch ad's load,
 * which the launch screen waits for.
 */
object StartupTasks {
    fun run() {
        // The launch position is chosen from useSecondLaunchAd at this moment only; a later change
        // of the flag loads nothing.
        MobileAds.initialize(AppContext.getApp())
        (if (NetClient.useSecondLaunchAd.get()) AdPosition.Launch_2 else AdPosition.Launch_1).load()
    }
}
