package app.vpn;

import factory.LazyValueFactory;

import kotlin.Lazy;
import kotlin.LazyKt;

import kotlinx.coroutines.CoroutineScope;

public abstract class AppScopeHolder {
    /**
     * Built on first getScope call, then the same scope is returned to every caller.
     */
    public static final Lazy scope = LazyKt.lazy(new LazyValueFactory(3));

    public static final CoroutineScope getScope() {
        return (CoroutineScope) scope.getValue();
    }
}
