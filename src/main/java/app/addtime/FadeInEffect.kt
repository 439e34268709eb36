/*
 * Suspends while animating the given value up to 1 over 400 ms, but only when isVisible holds
 * true; otherwise returns at once.
 */
package app.addtime

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

suspend fun FadeInEffect(animatable: Animatable<Float, AnimationVector1D>) {
    if (isVisible.value) {
        animatable.animateTo(
            targetValue = 1f,
            animationSpec = tween(durationMillis = 400, delayMillis = 0)
        )
    }
}
