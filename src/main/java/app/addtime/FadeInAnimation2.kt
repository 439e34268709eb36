package app.addtime

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

suspend fun FadeInAnimation2(animatable: Animatable<Float, AnimationVector1D>, duration: Int) {
    // The value first animates back to 0, so every call fades in from fully transparent.
    animatable.animateTo(0f)
    animatable.animateTo(1f, animationSpec = tween(duration))
}
