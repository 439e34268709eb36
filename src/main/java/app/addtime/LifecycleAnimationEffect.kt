/*
 * Serves as a DisposableEffect body: it attaches an AnimationLifecycleObserver to the owner's
 * lifecycle and returns an ObserverDisposable built from that owner and observer.
 */
package app.addtime

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.lifecycle.LifecycleOwner

import kotlinx.coroutines.CoroutineScope

class LifecycleAnimationEffect(
    private val owner: LifecycleOwner,
    private val scope: CoroutineScope,
    private val animation: Animatable<Float, AnimationVector1D>,
    private val duration: Int
) :
    (DisposableEffectScope) -> DisposableEffectResult {

    override fun invoke(disposableScope: DisposableEffectScope): DisposableEffectResult {
        val observer = AnimationLifecycleObserver(scope, animation, duration)
        // If the owner has already started, the lifecycle replays ON_START to the new observer at
        // once, so the fade begins right away.
        owner.lifecycle.addObserver(observer)
        return ObserverDisposable(owner, observer)
    }
}
