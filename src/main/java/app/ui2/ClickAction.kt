/*
 * Maps type 0 to onClick(false), 1 to true, others to -1.
 */
package app.ui2

class ClickAction(private val type: Int, val onClick: (Any?) -> Unit) : () -> Unit {
    override fun invoke() = when (type) {
        0 -> onClick(false)
        1 -> onClick(true)
        else -> onClick(-1)
    }
}
