/*
 * Draws a tappable server row inside a dark rounded box, which calls onClick when tapped. The row
 * shows three things: the flag that AppUtils.flagResource picks by the selected server's code, the
 * server's display name, and a fixed more icon at the end. Both the flag and the name come from
 * ServerSelector.selectedServer.
 */
package app.addtime

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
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
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.vpn.AppUtils
import app.vpn.ServerSelector
import dark.kash.master.blockvpn.R

@Composable
fun MenuItem(modifier: Modifier = Modifier, onClick: () -> Unit) {
    // One radius feeds the shape used by both background and clip, so the fill and the ripple
    // share the same corners.
    val cornerRadius = 8.dp
    val shape = RoundedCornerShape(cornerRadius)
    // Label of the selected server, read during composition.
    val selectedServer = ServerSelector.selectedServer.displayName
    
    // Clip comes before clickable so the click ripple stays inside the rounded 8 dp corners. Width
    // is about 74% of the parent.
    Row(
        modifier = modifier
            .fillMaxWidth(0.74444443f)
            .height(48.dp)
            .background(Color(android.graphics.Color.parseColor("#292929")), shape)
            .clip(shape)
            .clickable(onClick = onClick)
            .padding(horizontal = 14.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The empty contentDescription makes accessibility services skip the flag; the name text
        // beside it carries the meaning. ContentScale.Fit keeps the whole flag visible within 28
        // dp without cropping.
        Image(
            painter = painterResource(AppUtils.flagResource(ServerSelector.selectedServer.code)),
            contentDescription = "",
            modifier = Modifier.size(28.dp),
            contentScale = ContentScale.Fit
        )
        // weight(1f) gives the label all space between the two images. Long names are cut to one
        // line and end with an ellipsis.
        Text(
            text = selectedServer,
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = 12.dp),
            color = Color.White,
            fontSize = 16.sp,
            lineHeight = 24.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = FontFamily.SansSerif,
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            maxLines = 1
        )
        // No size modifier is set, so the icon is drawn at its resource's own size; the 14 dp
        // horizontal padding keeps it off the right edge.
        Image(
            painter = painterResource(R.mipmap.more),
            contentDescription = ""
        )
    }
}
