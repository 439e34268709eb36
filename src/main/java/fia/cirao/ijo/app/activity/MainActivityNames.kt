package fia.cirao.ijo.app.activity

import androidx.compose.runtime.MutableLongState

// Maps the short (minified) name MainActivity calls on its traffic states to the real API:
// t(v) sets a long state's value.
internal fun MutableLongState.t(value: Long) {
    longValue = value
}
