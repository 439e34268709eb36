/*
 * Builds three 56 dp header bars for the app's screens as composables grouped in AppBars.
 * HomeHeader lays a logo and a settings button over each other in a Box, while ServersHeader and
 * ScreenTitle line up a back arrow and a title in a Row. Click actions are passed in as lambdas,
 * except for the back arrows, which close the hosting activity themselves.
 */
package app.addtime

import android.app.Activity

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import dark.kash.master.blockvpn.R

import theme.AppTypography

object AppBars {

@Composable
fun HomeHeader(modifier: Modifier = Modifier, onClick: () -> Unit){
    Box(modifier = modifier
        .fillMaxWidth()
        .height(56.dp)
        .padding(start = 16.dp, end = 16.dp)){
        Image(painter = painterResource(id = R.mipmap.main_app_name), contentDescription = "", modifier = Modifier
            .size(81.dp, 25.dp)
            .align(Alignment.CenterStart)
        )
        // At 40 by 56 dp the icon fills the bar's height, so the whole strip is tappable, and the
        // circle clip comes before clickable so it also bounds the ripple.
        Image(painter = painterResource(id = R.mipmap.setting), contentDescription = "", modifier = Modifier
            .size(40.dp, 56.dp)
            .clip(CircleShape)
            .clickable { onClick() }
            .align(Alignment.CenterEnd),
            contentScale = ContentScale.Fit
        )
    }
}

@Composable
fun ServersHeader(modifier: Modifier = Modifier, onFaqClick: () -> Unit, onPingClick: () -> Unit){
    val context = LocalContext.current
    Row(modifier = modifier
            .fillMaxWidth()
            .height(56.dp),
            verticalAlignment = Alignment.CenterVertically){
        // Because fillMaxHeight comes before size, the height is already fixed at the bar's 56 dp
        // and size only sets the width to 20 dp, which gives a tall tap area around the scaled
        // arrow.
        Image(painter = painterResource(id = R.mipmap.back), contentDescription = "", modifier = Modifier
            .padding(start = 10.dp)
            .fillMaxHeight()
            .size(20.dp)
            .clickable {
                // Finishes only when the context is an Activity; with any other context the tap
                // does nothing.
                if (context is Activity){
                    context.finish()
                }
            },
            contentScale = ContentScale.Fit)
        // weight(1f) gives the title all the width left after the arrow and the two 40 dp icons,
        // which pushes those icons to the right end.
        Text(text = stringResource(id = R.string.servers), color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.Bold, fontFamily = AppTypography.fontFamily, modifier = Modifier.weight(1f), lineHeight = 20.sp, )
        Image(painter = painterResource(id = R.mipmap.ping), contentDescription = "", modifier = Modifier
            .size(40.dp, 56.dp)
            .clip(CircleShape)
            .clickable { onPingClick() },
            contentScale = ContentScale.Fit
        )
        Image(painter = painterResource(id = R.mipmap.faq), contentDescription = "", modifier = Modifier
            .size(40.dp, 56.dp)
            .clip(CircleShape)
            .clickable { onFaqClick() },
            contentScale = ContentScale.Fit
        )
    }
}

/**
 * Uses the same back arrow and bold title as ServersHeader, but the caller supplies the text and
 * no icons follow it.
 */
@Composable
fun ScreenTitle(title: String, modifier: Modifier = Modifier){
    val context = LocalContext.current
    Row(modifier = modifier
        .fillMaxWidth()
        .height(56.dp),
        verticalAlignment = Alignment.CenterVertically){
        Image(painter = painterResource(id = R.mipmap.back), contentDescription = "", modifier = Modifier
            .padding(start = 10.dp)
            .fillMaxHeight()
            .size(20.dp)
            .clickable {
                if (context is Activity){
                    context.finish()
                }
            },
            contentScale = ContentScale.Fit)
        Text(text = title, color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.Bold, fontFamily = AppTypography.fontFamily, lineHeight = 20.sp, )
    }
}
}
