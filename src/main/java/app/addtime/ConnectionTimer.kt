/*
 * Shows the elapsed connection time as large white text. It reads TimeTracker's LiveData through a
 * local observeAsState adapter, so each new value recomposes the text. The text reads 00:00:00
 * until a value arrives.
 */
package app.addtime

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.viewmodel.compose.viewModel

import viewmodel.ConnectionViewModel

import app.vpn.TimeTracker

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

object ConnectionTimer {

@Composable
fun showTimer(modifier: Modifier = Modifier) {
    val viewModel: ConnectionViewModel = viewModel()
    val timer = TimeTracker.getTimer().observeAsState()

    val time = timer.value?.let {
        val formatter = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
        // GMT+0 keeps the local offset out, so a millisecond value such as 3725000 prints as
        // 01:02:05, and HH starts again from 00 after 24 hours.
        formatter.timeZone = TimeZone.getTimeZone("GMT+0")
        formatter.format(it)
    } ?: run {
        "00:00:00"
    }


    Text(modifier = modifier, text = time, color = Color.White, fontSize = 48.sp, fontWeight = FontWeight.Normal, fontFamily = FontFamily.Default, lineHeight = 57.sp)
}

// The LiveData's value as Compose state, observed while the screen's lifecycle is started.
@Composable
private fun <T> LiveData<T>.observeAsState(): State<T?> {
    val lifecycleOwner = LocalLifecycleOwner.current
    // The state starts from the current value, so the first frame isn't blank, and remember(this)
    // creates a new state when a different LiveData is passed.
    val state = remember(this) { mutableStateOf(value) }
    DisposableEffect(this, lifecycleOwner) {
        val observer = Observer<T> { state.value = it }
        observe(lifecycleOwner, observer)
        // Removing the observer on dispose, or when the LiveData or owner key changes, stops old
        // observers from writing into this state.
        onDispose { removeObserver(observer) }
    }
    return state
}
}
