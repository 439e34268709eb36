/*
 * Replays a fade-in each time its lifecycle owner starts and launches ResetAnimationEffect on the
 * same Animatable when it stops, running both in the given coroutine scope.
 */
package app.addtime

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class AnimationLifecycleObserver(
    private val scope: CoroutineScope,
    private val animation: Animatable<Float, AnimationVector1D>,
    private val duration: Int
) :
    LifecycleEventObserver {

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_START -> {
                // isVisible is cleared at once, before the launched fade-in starts running.
                isVisible.value = false
                scope.launch {
                    FadeInAnimation(animation, duration)
                }
            }

            Lifecycle.Event.ON_STOP -> {
                scope.launch { ResetAnimationEffect(animation) }
            }

            else -> {}
        }
    }
}
