/*
 * A no-argument action serving two controls: a pager control that scrolls to a page in a
 * coroutine, and a rating control that forwards a chosen star count or warns when none is chosen.
 */
package app.ui

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.pager.PagerState
import dark.kash.master.blockvpn.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Kind 0 scrolls the pager to the given page; kind 1 submits a star rating.
@OptIn(ExperimentalFoundationApi::class)
class RateOrScrollAction private constructor(
    private val kind: Int,
    private val rating: Int,
    private val scope: CoroutineScope? = null,
    private val pagerState: PagerState? = null,
    private val context: Context? = null,
    private val callback: ((Int) -> Unit)? = null
) : Function0<Unit> {

    constructor(rating: Int, context: Context, callback: (Int) -> Unit) :
        this(1, rating, context = context, callback = callback)

    constructor(scope: CoroutineScope, pagerState: PagerState, rating: Int) :
        this(0, rating, scope = scope, pagerState = pagerState)

    override fun invoke() {
        when (kind) {
            // Here the rating field holds the target page index; invoke returns at once while the
            // scroll runs in the given scope.
            0 -> scope!!.launch {
                pagerState!!.ScrollToPageSuspend(rating)
            }
            else -> {
                val ctx = context!!
                val cb = callback!!
                // A rating of 0 or below means no star was picked, so a short toast is shown and
                // the callback is not called.
                if (rating <= 0) {
                    Toast.makeText(ctx, ctx.getString(R.string.hit_a_star), Toast.LENGTH_SHORT).show()
                } else {
                    cb(rating)
                }
            }
        }
    }
}
