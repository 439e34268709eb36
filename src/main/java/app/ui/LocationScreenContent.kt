/*
 * Builds the location-check screen as a full-size column that safeDrawingPadding keeps clear of
 * the system bars. The column holds a title, an image and four label-value rows. Each row reads
 * one field (ip, city, region, country) of the cached IP info through optString.
 */
package app.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.addtime.AppBars
import app.admin.IpInfoFetcher
import dark.kash.master.blockvpn.R
import fia.cirao.ijo.app.activity.LocationActivity

class LocationScreenContent(
    private val activity: LocationActivity
) {

    @Composable
    operator fun invoke() {
        Column(
            modifier = Modifier.fillMaxSize().safeDrawingPadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            AppBars.ScreenTitle(stringResource(R.string.location_check))
            // The 8dp top and 15dp bottom padding set the gaps between the title, the image and
            // the first row.
            Image(
                painter = painterResource(R.mipmap.location),
                contentDescription = "",
                modifier = Modifier.padding(
                    top = 8.dp,
                    bottom = 15.dp
                )
            )
            // getCachedIpInfo is called again for each row, so every value comes from whatever
            // that call returns at the moment it runs in this composition.
            activity.LocationContent(
                text = "IP",
                value = IpInfoFetcher.getCachedIpInfo().optString("ip")
            )
            activity.LocationContent(
                text = "City",
                value = IpInfoFetcher.getCachedIpInfo().optString("city")
            )
            activity.LocationContent(
                text = "Region",
                value = IpInfoFetcher.getCachedIpInfo().optString("region")
            )
            activity.LocationContent(
                text = "Country",
                value = IpInfoFetcher.getCachedIpInfo().optString("country")
            )
        }
    }
}
