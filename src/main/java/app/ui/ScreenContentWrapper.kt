/*
 * Holds the arguments for one of three servers-screen composables and replays that call from
 * invoke, choosing the target by sections. The header constructor always sets sections to 2. The
 * activity constructor stores the activity in param2 and takes sections from the caller.
 */
package app.ui

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.addtime.AppBars
import fia.cirao.ijo.app.activity.ServersActivity

/**
 * Recompose lambda that calls a servers-screen composable again with its captured arguments.
 */
class ScreenContentWrapper {

    /**
     * A value of 0 calls ClickableContent, 1 calls ListContent, and any other value calls the
     * servers header.
     */
    val sections: Int
    val modifier: Modifier
    /**
     * param1 holds the click lambda or the list state; param2 holds either the activity or the
     * ping callback, depending on which constructor ran.
     */
    val param1: Any?
    val param2: Any?
    val bits: Int
    val bits2: Int

    /**
     * Constructor for the servers header with its two click callbacks
     */
    constructor(
        modifier: Modifier,
        click: () -> Unit,
        pingClick: () -> Unit,
        bits: Int,
        bits2: Int
    ) {
        this.sections = 2
        this.modifier = modifier
        this.param1 = click
        this.param2 = pingClick
        this.bits = bits
        this.bits2 = bits2
    }

    /**
     * Constructor for composables declared on the servers activity
     */
    constructor(
        activity: ServersActivity,
        modifier: Modifier,
        param1: Any?,
        bits: Int,
        bits2: Int,
        sections: Int
    ) {
        // Only 0 or 1 suit this constructor: any other value sends invoke to the header branch,
        // which casts the activity to a lambda and fails.
        this.sections = sections
        this.modifier = modifier
        this.param1 = param1
        this.param2 = activity
        this.bits = bits
        this.bits2 = bits2
    }

    @Composable
    operator fun invoke() {
        when (sections) {
            0 -> {
                val activity = param2 as ServersActivity
                // The unchecked cast to a function type succeeds for any lambda object, so a wrong
                // arity surfaces only when ClickableContent calls it.
                val click = param1 as () -> Unit
                activity.ClickableContent(
                    modifier,
                    click,
                )
            }
            1 -> {
                val activity = param2 as ServersActivity
                val listState = param1 as LazyListState
                activity.ListContent(
                    modifier,
                    listState,
                )
            }
            else -> {
                val click = param1 as () -> Unit
                val pingClick = param2 as () -> Unit
                AppBars.ServersHeader(
                    modifier,
                    click,
                    pingClick,
                )
            }
        }
    }
}
