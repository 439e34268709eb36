/*
 * Offers one init call for startup, which takes the Application and returns Unit at once.
 */
package app

import android.app.Application

/**
 * Started by App.onCreate in the app scope. Nothing in the code reads anything it would set up,
 * so starting it has no effect.
 */
object XadsTrapsImpl {
    fun init(app: Application) = Unit
}
