/*
 * Draws a thin rounded progress bar whose fill comes from one Animatable kept across
 * recompositions. AnimatedBar connects that Animatable to two drivers. The first is
 * LifecycleAnimationEffect, built for the current lifecycle owner and torn down when the owner
 * changes or the bar leaves composition. The second is FadeInEffect, which reruns whenever the
 * shared isVisible flag flips. BarFill only paints the Animatable's current value, so each change
 * of that value redraws the fill.
 */
package app.addtime

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.unit.dp

@Composable
fun AnimatedBar(modifier: Modifier = Modifier, duration: Int) {
    // Starts at 0, an empty bar; remember keeps this same instance, so the progress survives
    // recomposition.
    val animatable = remember {
        Animatable(0f)
    }
    val lifecycleOwner = LocalLifecycleOwner.current
    // This scope is tied to the composition and passed to the lifecycle handler, so coroutines the
    // handler starts end when the bar leaves composition.
    val coroutineScope = rememberCoroutineScope()
    
    // Keyed on lifecycleOwner, so a new owner disposes the old handler and creates a new one.
    DisposableEffect(lifecycleOwner) {
        val handler = LifecycleAnimationEffect(lifecycleOwner, coroutineScope, animatable, duration)(this)
        onDispose {
            // Runs the cleanup function LifecycleAnimationEffect returned.
            handler.dispose()
        }
    }
    
    // Restarts when isVisible changes, cancelling the previous run first.
    LaunchedEffect(isVisible.value) {
        FadeInEffect(animatable)
    }
    
    BarFill(modifier, animatable.value)
}

/**
 * Shared by every AnimatedBar, so all bars react to the same flag.
 */
val isVisible = mutableStateOf(false)

@Composable
fun BarFill(modifier: Modifier = Modifier, progress: Float) {
    val cornerRadius = RoundedCornerShape(2.dp)
    Box(
        modifier = modifier
            .fillMaxWidth(0.85f)
            .height(4.dp)
            .background(Color(android.graphics.Color.parseColor("#5A7456")), cornerRadius)
    ) {
        // Fill width is progress times the track width: 0.5 fills half of a track that spans 85%
        // of the parent.
        Box(
            modifier = Modifier
                .fillMaxHeight()
                .fillMaxWidth(progress)
                .background(Color.White.copy(alpha = 0.34f), cornerRadius)
        )
    }
}
