/*
 * Draws a column of tappable server rows inside an animated-visibility scope, one row per server
 * in list order, each showing a flag, the server's city, a colour-coded ping label and a trailing
 * icon. All rows take their flag from the single country passed in, so every flag in one call is
 * the same. A tap does not call onClick directly: the handler is wrapped in AddTimeClick together
 * with the number 2 and the row's server.
 */
package app.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ads2.HeaderItem
import app.ads2.ProxyServer
import app.addtime.AddTimeClick
import app.vpn.AppUtils
import dark.kash.master.blockvpn.R

@Composable
fun AnimatedVisibilityScope.AnimatedServerList(servers: List<ProxyServer>, onClick: (ProxyServer)-> Unit,  country: HeaderItem) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // An empty server list leaves the column empty; no placeholder row is drawn.
        for (server in servers) {
            // The row is clipped before clickable so the touch ripple stays inside the rounded
            // corners, and padding comes after clickable so the padded area still responds to
            // taps.
            Row(modifier = Modifier.height(48.dp).clip(RoundedCornerShape(8.dp)).clickable(
                onClick = AddTimeClick(onClick,2, server),
            ).padding(
                horizontal = 14.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(AppUtils.flagResource(country.code)),
                    contentDescription = "",
                    modifier = Modifier.size(24.dp)
                )

                // weight(1f, true) gives the city text all the width left over, which pushes the
                // ping label and the icon to the right end of the row.
                Text(
                    text = server.city, modifier = Modifier.padding(horizontal = 16.dp).weight(1f, true),
                    color = Color.White,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium,
                    fontFamily = FontFamily.SansSerif,
                    lineHeight = 24.sp
                )

                var pingColor: Color
                // Ping is sorted into bands: above 0 up to 100 takes the first colour, above 100
                // up to 300 the second, above 300 the third, and 0 or below falls through to 40%
                // white. For example, 100.0 lands in the first band and 100.5 in the second.
                pingColor = if (server.ping.value > 0.00 && server.ping.value <= 100.00)
                    Color(android.graphics.Color.parseColor("#00FFDF"))
                else
                    if (server.ping.value > 100.00 && server.ping.value <= 300.00)
                        Color(android.graphics.Color.parseColor("#FFC200"))
                    else
                        if (server.ping.value > 300.00)
                            Color(
                                android.graphics.Color.parseColor(
                                    "#FF4482"
                                )
                            )
                        else
                            Color.White.copy(alpha = 0.40f)
                // This uses the same zero test as the faded-white branch, so a ping of 0 or less
                // shows "N/A" in faded white. Any other value is printed as it stands with "ms"
                // added, with no rounding.
                val s1 = if (server.ping.value > 0.00) "${server.ping.value}ms" else "N/A"

                Text(
                    text = s1,
                    modifier = Modifier.padding(horizontal = 10.dp),
                    color = pingColor,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Medium,
                    fontFamily = FontFamily.SansSerif,
                    lineHeight = 14.sp
                )

                Image(
                    painter = painterResource(R.mipmap.unselected),
                    contentDescription = "",
                    modifier = Modifier.size(14.dp))


            }//end of row


        }//end of for
    }//end of column
}//end of fun
