/*
 * Acts as a no-argument callback that sends a back press through an AppCompatActivity context's
 * dispatcher.
 */
package app.addtime

import android.content.Context
import androidx.appcompat.app.AppCompatActivity

class DismissAction(
    val context: Context,
    val mode: Int,
) : () -> Unit {

    override fun invoke() {
        if (context is AppCompatActivity) {
            context.onBackPressedDispatcher.onBackPressed()
        }
    }

}
