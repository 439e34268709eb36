/*
 * Lets code without its own Context reach the running Application, and checks the lifecycle of a
 * given activity. Reading app or calling getApp before App.onCreate sets it throws
 * UninitializedPropertyAccessException, since app is lateinit.
 */
package app

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

/** The running application, set by App.onCreate. */
object AppContext {
    @get:JvmName("app")
    lateinit var app: Application

    fun getApp(): Application = app

    fun getContext(): Context = getApp()

    // The running app's, looked up when read.
    val activityManager: Lazy<ActivityManager?> get() = lazyOf(ContextCompat.getSystemService(getApp(), ActivityManager::class.java))

    // The activity is on screen (started), so the app is in the foreground with it.
    fun isOnApp(activity: LifecycleOwner): Boolean = activity.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)

    /**
     * Both checks are needed, because a finishing activity is not yet destroyed.
     */
    fun isAlive(activity: Activity): Boolean = !activity.isFinishing && !activity.isDestroyed
}
