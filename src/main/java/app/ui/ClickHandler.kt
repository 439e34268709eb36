package app.ui

/**
 * Wraps a click callback; every variant simply invokes it.
 */
class ClickHandler(
    val click: () -> Unit,
    val id: Int
) : () -> Unit {

    /**
     * The id field is never read here; only click decides behaviour.
     */
    override fun invoke() {
        click()
    }
}
