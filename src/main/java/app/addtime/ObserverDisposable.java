/*
 * Undoes a lifecycle observer registration when the surrounding DisposableEffect is disposed, by
 * removing the stored observer from the stored owner's lifecycle.
 */
package app.addtime;

import androidx.compose.runtime.DisposableEffectResult;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public final class ObserverDisposable implements DisposableEffectResult {
    public final LifecycleOwner owner;
    public final LifecycleEventObserver observer;

    public ObserverDisposable(LifecycleOwner lifecycleOwner, AnimationLifecycleObserver animationLifecycleObserver) {
        this.owner = lifecycleOwner;
        this.observer = animationLifecycleObserver;
    }

    @Override
    public final void dispose() {
        this.owner.getLifecycle().removeObserver(this.observer);
    }
}
