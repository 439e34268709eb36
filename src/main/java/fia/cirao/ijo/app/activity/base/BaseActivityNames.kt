package fia.cirao.ijo.app.activity.base

import androidx.core.view.WindowInsetsControllerCompat
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

// Maps the short (minified) names BaseActivity calls to the real API: the insets controller's
// c(light) sets isAppearanceLightStatusBars, a Task's b(listener) is addOnCompleteListener.

internal fun WindowInsetsControllerCompat.c(light: Boolean) {
    isAppearanceLightStatusBars = light
}

internal fun <T> Task<T>.b(listener: OnCompleteListener<T>): Task<T> = addOnCompleteListener(listener)
