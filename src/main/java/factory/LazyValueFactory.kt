/*
 * Acts as a no-argument factory whose product is chosen by the kind given at construction. Each
 * invoke builds a new value, and kinds other than 3 throw IllegalArgumentException.
 */
package factory

import app.vpn.EmptyExceptionHandler
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/** Builds a value held lazily, by kind; 3 is the app's coroutine scope (AppScopeHolder). */
class LazyValueFactory(private val kind: Int) : () -> Any {
    override fun invoke(): Any = when (kind) {
        // One failed job neither cancels the others nor reaches the thread: the handler drops it.
        3 -> CoroutineScope(SupervisorJob() + Dispatchers.IO + EmptyExceptionHandler(CoroutineExceptionHandler))
        else -> throw IllegalArgumentException("kind $kind")
    }
}
