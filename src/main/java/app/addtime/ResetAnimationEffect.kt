/*
 * Sets the value to 0 instantly, then halts any animation on it.
 */
package app.addtime

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

suspend fun ResetAnimationEffect(animatable: Animatable<Float, AnimationVector1D>) {
    animatable.snapTo(0f)
    animatable.stop()
}
