/*
 * Holds one CoroutineScope, created during class initialization from LazyValueFactory(3); both
 * getters return that same instance.
 */
package app.vpn;

import factory.LazyValueFactory;

import kotlin.Lazy;
import kotlin.LazyKt;

import kotlinx.coroutines.CoroutineScope;

public abstract class AppScopeHolder {
    public static final CoroutineScope scope = (CoroutineScope) new LazyValueFactory(3).invoke();

    public static final CoroutineScope getScope() {
        return scope;
    }

    public static final CoroutineScope scope() {
        return scope;
    }
}
