package app.ui

import androidx.activity.ComponentActivity

class ActivityProviderLambda(private val activity: ComponentActivity) : () -> Any? {
    /**
     * f is called on each invocation, not once at construction.
     */
    override fun invoke(): Any? {
        return activity.f()
    }

}
