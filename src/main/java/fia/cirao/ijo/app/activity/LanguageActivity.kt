/*
 * Hosts a Compose screen: createBinding wraps the inflated root, which is itself the ComposeView,
 * and setupContent casts the binding back and shows LanguageScreenContent built with this
 * activity.
 */
package fia.cirao.ijo.app.activity

import androidx.compose.ui.platform.ComposeView
import androidx.viewbinding.ViewBinding
import ui.binding.ComposeViewBinding
import dark.kash.master.blockvpn.R
import fia.cirao.ijo.app.activity.base.BaseActivity
import app.ui.LanguageScreenContent

class LanguageActivity : BaseActivity<ComposeViewBinding>() {

    override fun createBinding(): ViewBinding {
        val view = layoutInflater.inflate(R.layout.activity_language, null, false)
            ?: throw NullPointerException("rootView")
        // The cast needs the layout's root to be a ComposeView; any other root type throws
        // ClassCastException here.
        return ComposeViewBinding(view as ComposeView)
    }

    override fun setupContent(binding: ViewBinding) {
        binding as ComposeViewBinding
        binding.composeView.setContent {
            LanguageScreenContent(this)()
        }
    }
}
