/*
 * Click action for an FAQ item. Kind 0 logs the item's 1-based index, then flips its expanded
 * flag. Any other kind treats the state as a float and sets it to (index + 1) * 20, so index 2
 * gives 60f.
 */
package app.ui

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import fia.cirao.ijo.app.logger.EventLogger

class QuestionToggleAction(
    private val index: Int,
    private val expandState: MutableState<*>,
    private val kind: Int
) : () -> Unit {

    override fun invoke() {
        when (kind) {
            0 -> {
                val state = expandState as MutableState<Boolean>
                EventLogger.logEvent("rozy_FAQ_detail", bundleEditor = FaqIndexLogger(index))
                state.value = !state.value
            }
            else -> {
                val state = expandState as MutableFloatState
                var position = index
                position++
                state.floatValue = position * 20f
            }
        }
    }
}
