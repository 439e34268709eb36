/*
 * Draws the launch screen: the icon above the centre, an optional animated banner, and the app
 * name with a progress bar below it. The banner fades in when activity.showState turns true. The
 * bar is given activity.timeoutMillis.
 */
package app.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import app.addtime.AnimatedBar

import dark.kash.master.blockvpn.R

import fia.cirao.ijo.app.activity.LaunchActivity

class LaunchScreenContent(private val activity: LaunchActivity) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Box(
            modifier = Modifier.fillMaxSize().safeDrawingPadding(),
            contentAlignment = Alignment.Center
        ) {
            Image(
                painter = painterResource(R.mipmap.launch_icon),
                contentDescription = "",
                modifier = Modifier.size(104.dp, 112.dp).align(BiasAlignment(0f, -0.5f))
            )
            // Reading showState.value here subscribes this composable to it, so setting it to true
            // later recomposes the screen and fades the banner in.
            AnimatedVisibility(
                visible = activity.showState.value,
                enter = fadeIn(),
                content = AdComingSoonBanner.animatedContent
            )
            Column(
                modifier = Modifier.align(BiasAlignment(0f, 0.7f)),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Image(
                    painter = painterResource(R.mipmap.launch_app_name),
                    contentDescription = "",
                    modifier = Modifier
                )
                Spacer(Modifier.height(35.dp))
                AnimatedBar(Modifier, activity.timeoutMillis)
            }
        }
    }
}
