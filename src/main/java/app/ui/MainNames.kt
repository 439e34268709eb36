package app.ui

import androidx.activity.ComponentActivity
import app.vpn.AppUtils
import fia.cirao.ijo.app.activity.MainActivity
import fia.cirao.ijo.app.activity.base.BaseActivity
import kotlinx.coroutines.Dispatchers

// Other names the home screen's files call these by (one thing under several names), and the
// short (minified) library names they call: Dispatchers.c, a collection's e0() copy, an
// activity's f() (its default view-model creation extras).

typealias ResultLogger = ActionLambda
typealias ActivityLambda = MainActivityCallback
typealias MainActivityLogLambda = MainActivityCallback

fun CheckActionHandler(kind: Int, activity: BaseActivity<*>) = ActivityEventHandler(activity, kind)

suspend fun DelayCoroutine() = delayCall()

suspend fun DelayedCoroutine() = delayedCoroutine()

suspend fun LifecycleCollector(activity: MainActivity) = lifecycleCollector(activity)

internal fun AppUtils.getTotalAdValue() = totalAdValue

internal val Dispatchers.c get() = Dispatchers.IO

internal fun <T> Collection<T>.e0() = toList()

internal fun ComponentActivity.f() = defaultViewModelCreationExtras
