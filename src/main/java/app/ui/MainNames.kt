package app.ui

import fia.cirao.ijo.app.activity.MainActivity
import fia.cirao.ijo.app.activity.base.BaseActivity

// Other names the home screen's files call these by (one thing under several names).

typealias ResultLogger = ActionLambda
typealias ActivityLambda = MainActivityCallback
typealias MainActivityLogLambda = MainActivityCallback

fun CheckActionHandler(kind: Int, activity: BaseActivity<*>) = ActivityEventHandler(activity, kind)

suspend fun DelayCoroutine() = delayCall()

suspend fun DelayedCoroutine() = delayedCoroutine()

suspend fun LifecycleCollector(activity: MainActivity) = lifecycleCollector(activity)
