/*
 * Lays out the language screen as a full-size column, kept clear of system bars by safe-drawing
 * padding. The screen title sits on top and a lazy list sits below. The list's body comes from
 * ActionLambda, built with kind 0 and this activity.
 */
package app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.addtime.AppBars.ScreenTitle
import dark.kash.master.blockvpn.R
import fia.cirao.ijo.app.activity.LanguageActivity

internal class LanguageScreenContent(private val activity: LanguageActivity) {
    @Composable
    operator fun invoke() {
        with(activity) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
                modifier = Modifier.fillMaxSize().safeDrawingPadding(),
            ) {
                ScreenTitle(title = stringResource(R.string.language))
                // Keyed on activity, so recompositions reuse one instance and a new activity gets
                // a new one.
                val content = remember(activity) { ActionLambda(0, activity) }
                // The content lambda passes its LazyListScope receiver to the remembered builder.
                LazyColumn(
                    contentPadding = PaddingValues(start = 20.dp, end = 20.dp, top = 22.dp),
                    content = { content(this) },
                )
            }
        }
    }
}
