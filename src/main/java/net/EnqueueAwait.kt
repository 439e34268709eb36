package net

import app.ads2.AppHelper
import okhttp3.Call
import okhttp3.Response

/** AppHelper's enqueueAwait under the name the upload files import: null when the call fails. */
suspend fun Call.enqueueAwait(): Response? = AppHelper.enqueueAwait(this)
