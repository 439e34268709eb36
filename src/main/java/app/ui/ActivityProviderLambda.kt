package app.ui

import androidx.activity.ComponentActivity

class ActivityProviderLambda(private val activity: ComponentActivity) : () -> Any? {
    /**
     * The extras are read on each invocation, not once at construction.
     */
    override fun invoke(): Any? {
        return activity.defaultViewModelCreationExtras
    }

}
