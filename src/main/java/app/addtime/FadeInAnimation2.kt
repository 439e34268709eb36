/*
 * Runs a two-step fade on the given Animatable: the value is animated down to 0 with the default
 * spec, then up to 1 by a tween lasting duration milliseconds.
 */
package app.addtime

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

// The effect block StatusText hands to LaunchedEffect while connecting or disconnecting.
class FadeInAnimation2(
    private val animatable: Animatable<Float, AnimationVector1D>,
    private val duration: Int,
    completion: Continuation<Unit>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Each animateTo suspends until it finishes, so the two steps run strictly in order.
        animatable.animateTo(0f)
        animatable.animateTo(1f, animationSpec = tween(duration))
    }
}
