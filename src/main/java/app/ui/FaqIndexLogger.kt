/*
 * Adds the 1-based FAQ position to an event bundle, so index 0 writes "1".
 */
package app.ui

import android.os.Bundle

class FaqIndexLogger(
    private val index: Int
) : (Bundle) -> Unit {

    override fun invoke(param: Bundle) {
        param.putString("FAQ", (index + 1).toString())
    }
}
