package app.addtime

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

suspend fun StopAnimation(animatable: Animatable<Float, AnimationVector1D>) {
    // Cancels any running animation and leaves the value where it stopped.
    animatable.stop()
}
