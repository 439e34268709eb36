/*
 * Runs one of three actions picked by kind: 0 finishes a LaunchActivity, 1 toggles a Boolean
 * state, and any other value returns a BaseActivity's createBinding result; target must match kind
 * or the cast throws.
 */
package app.ui

import androidx.compose.runtime.MutableState

import fia.cirao.ijo.app.activity.LaunchActivity
import fia.cirao.ijo.app.activity.base.BaseActivity

class DispatchingLambda(private val kind: Int, private val target: Any?) : Function0<Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                (target as LaunchActivity).finish()
                Unit
            }
            1 -> {
                val isExpand = target as MutableState<Boolean>
                isExpand.value = !isExpand.value
                Unit
            }
            else -> (target as BaseActivity<*>).createBinding()
        }
    }
}
