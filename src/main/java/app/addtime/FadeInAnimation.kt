/*
 * Snaps the animation to 0 and then tweens it to 1 over the given milliseconds, so each call
 * replays the whole fade even if it was partway through.
 */
package app.addtime

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

suspend fun FadeInAnimation(
    animation: Animatable<Float, AnimationVector1D>,
    duration: Int
){
    animation.snapTo(targetValue = 0f)
    animation.animateTo(targetValue = 1f, animationSpec = tween(durationMillis = duration))
}
