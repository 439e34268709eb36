/*
 * Supplies the shared setup for activities that extend it. Each subclass provides a view binding,
 * and onCreate inflates it through a lazy holder and sets it as content. onCreate then makes the
 * window draw edge to edge under a transparent status bar, calls handleIntent and both
 * setupContent overloads in that order, and logs a session start. The ad helpers run their flows
 * in lifecycleScope, so those flows are cancelled when the activity is destroyed. isBusy is
 * Compose state that composed UI can observe. A rating value is routed either to a feedback email
 * or to the in-app review flow.
 */
package fia.cirao.ijo.app.activity.base

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.mutableStateOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import dark.kash.master.blockvpn.R
import fia.cirao.ijo.app.logger.EventLogger
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.telemetry.AnalyticsProvider
import app.ads.AdPosition
import app.ads.AdEvent
import app.ads2.AppHelper
import ad.flow.ExtraTimeAction
import ad.flow.ShowAdWithTimeout
import ad.flow.ShowAdCoroutine

abstract class BaseActivity<VB : Any> : IntentActivity() {
    /**
     * The binding is created on first access, and every later read in onCreate returns that same
     * instance, so it is inflated only once.
     */
    val bindingLazy = lazy { createBinding() }
    val isBusy = mutableStateOf(false)
    abstract fun createBinding(): ViewBinding
    open fun setupContent(binding: VB) = Unit
    /**
     * Both overloads do nothing by default, and a subclass overrides whichever matches its binding
     * type. onCreate calls the ViewBinding overload first and the VB one second.
     */
    open fun setupContent(binding: ViewBinding) = Unit

    /**
     * Marks the activity busy and starts the timed ad flow, passing timeout through unchanged;
     * this method never sets isBusy back to false.
     */
    fun startLoading(timeout: Int) {
        isBusy.value = true
        lifecycleScope.launch { ShowAdWithTimeout(this@BaseActivity, timeout) }
    }

    /**
     * The receiving position becomes the third argument of ShowAdCoroutine. The call returns at
     * once while the flow runs in lifecycleScope.
     */
    fun AdPosition.launchInScope(
        event: AdEvent,
        action: ExtraTimeAction? = null,
        onFinished: (() -> Unit)? = null
    ) {
        lifecycleScope.launch {
            ShowAdCoroutine(this@BaseActivity, event, this@launchInScope, action, onFinished)
        }
    }

    // The form the ad flow's callers use: position first, any Function0 for the two actions.
    fun launchInScope(
        position: AdPosition,
        showPosition: AdEvent,
        callBack: (() -> Any?)? = null,
        onFinish: (() -> Any?)? = null
    ) {
        lifecycleScope.launch {
            ShowAdCoroutine(this@BaseActivity, showPosition, position, callBack, onFinish)
        }
    }

    /**
     * ACTION_SENDTO with a bare mailto URI asks only for apps that handle mail. Because the intent
     * is started from the application context, it needs FLAG_ACTIVITY_NEW_TASK. If no app resolves
     * or anything throws, a short toast is shown instead.
     */
    fun sendFeedbackEmail() {
        try {
            val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
                .putExtra(Intent.EXTRA_EMAIL, arrayOf("feedback@mail.example"))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            if (intent.resolveActivity(application.packageManager) != null) {
                application.startActivity(intent)
            } else {
                Toast.makeText(application, getString(R.string.email_not_found), Toast.LENGTH_SHORT).show()
            }
        } catch (e: Throwable) {
            Toast.makeText(application, getString(R.string.email_not_found), Toast.LENGTH_SHORT).show()
        }
    }

    // Gives the activity a short moment to reach RESUMED before checking again.
    suspend fun awaitResumed(): Boolean {
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) return true
        // Example: if the activity is STARTED on entry, it waits 102 ms and returns true only if
        // it has reached RESUMED by then; it never waits a second time.
        delay(102)
        return lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
    }

    /**
     * Values 1 through 3 open the feedback email, so 2 sends email. Any other value, such as 0, a
     * negative or 5, tries the review flow, which does nothing when reviewInfo or reviewManager is
     * null.
     */
    fun requestReviewOrFeedback(number: Int) {
        when (number) {
            in 1..3 -> sendFeedbackEmail()
            else -> AppHelper.reviewInfo?.let {
                AppHelper.reviewManager?.launchReviewFlow(this, it)?.addOnCompleteListener { }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = bindingLazy.value
        setContentView(binding.root)
        // A transparent status bar combined with setDecorFitsSystemWindows(false) lets the layout
        // draw behind the system bars. Setting isAppearanceLightStatusBars to false keeps the
        // status bar icons light.
        window.statusBarColor = Color.TRANSPARENT
        WindowCompat.setDecorFitsSystemWindows(window, false)
        WindowInsetsControllerCompat(
            window,
            bindingLazy.value.root,
        )
            .isAppearanceLightStatusBars = false
        findViewById<FrameLayout>(android.R.id.content)?.let {
            // The listener hands back the insets it receives without applying any padding to the
            // content frame.
            ViewCompat.setOnApplyWindowInsetsListener(it) { view, insets -> insets }
        }
        // handleIntent runs before content setup, so a subclass can act on the intent before its
        // UI is built.
        handleIntent(intent)
        setupContent(bindingLazy.value)
        @Suppress("UNCHECKED_CAST")
        setupContent(bindingLazy.value as VB)
        EventLogger.logEvent("session_start", AnalyticsProvider.Http)
    }

    companion object {
        // Static form of launchInScope; mask stands for the defaulted arguments and is not read.
        fun launchInScope(
            activity: BaseActivity<*>, position: AdPosition, event: AdEvent,
            action: (() -> Any?)? = null, onClosed: (() -> Any?)? = null, mask: Int = 0
        ) = activity.launchInScope(position, event, action, onClosed)
    }
}
