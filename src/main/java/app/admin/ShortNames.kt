package app.admin

import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request

// Maps the shrunk OkHttp and coroutine names that the fetch files call to the real API:
// OkHttpClient.Builder a = addInterceptor, d/b/c/e = connect/read/write/call timeout (15 units,
// as the twin clients set); Request.Builder d = url, c.a = addHeader;
// CancellableContinuation d = isActive, n = resume.
internal fun OkHttpClient.Builder.a(interceptor: Interceptor) = addInterceptor(interceptor)
internal fun OkHttpClient.Builder.d(unit: TimeUnit) = connectTimeout(15, unit)
internal fun OkHttpClient.Builder.b(unit: TimeUnit) = readTimeout(15, unit)
internal fun OkHttpClient.Builder.c(unit: TimeUnit) = writeTimeout(15, unit)
internal fun OkHttpClient.Builder.e(unit: TimeUnit) = callTimeout(15, unit)
internal fun Request.Builder.d(url: String) = url(url)
internal val Request.Builder.c: Request.Builder get() = this
internal fun Request.Builder.a(name: String, value: String) = addHeader(name, value)
internal fun CancellableContinuation<*>.d() = isActive
internal fun <T> CancellableContinuation<T>.n(value: T) = resume(value)
