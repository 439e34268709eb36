/*
 * Renders a FAQ screen with a fixed title above a scrolling column of question items, each drawn
 * by the activity itself. The questions are not remembered in this composable but kept in the
 * activity's questionList. On the first composition that finds the list empty, it fills the list
 * with twelve Question entries built from string resources. Every entry is then passed to
 * activity.QuestionItem along with its position.
 */
package app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.addtime.AppBars.ScreenTitle
import dark.kash.master.blockvpn.R
import fia.cirao.ijo.app.activity.QuestionActivity

class FaqContent(
    private val activity: QuestionActivity
) {

    @Composable
    operator fun invoke() {

        // The list belongs to the activity, so entries added here stay there across later
        // compositions instead of being rebuilt each time.
        val list = activity.questionList

        // The list is filled only when empty, so recomposing does not append duplicates. A list
        // that already holds any entry is shown as is, and its strings keep the locale that was
        // current when it was filled.
        if (list.isEmpty()){
            list.add(Question(stringResource(R.string.faq_title_1), stringResource(R.string.faq_answer_1)))
            list.add(Question(stringResource(R.string.faq_title_2), stringResource(R.string.faq_answer_2)))
            list.add(Question(stringResource(R.string.faq_title_3), stringResource(R.string.faq_answer_3)))
            list.add(Question(stringResource(R.string.faq_title_4), stringResource(R.string.faq_answer_4)))
            list.add(Question(stringResource(R.string.faq_title_5), stringResource(R.string.faq_answer_5)))
            list.add(Question(stringResource(R.string.faq_title_6), stringResource(R.string.faq_answer_6)))
            list.add(Question(stringResource(R.string.faq_title_7), stringResource(R.string.faq_answer_7)))
            list.add(Question(stringResource(R.string.faq_title_8), stringResource(R.string.faq_answer_8)))
            list.add(Question(stringResource(R.string.faq_title_9), stringResource(R.string.faq_answer_9)))
            list.add(Question(stringResource(R.string.faq_title_10), stringResource(R.string.faq_answer_10)))
            list.add(Question(stringResource(R.string.faq_title_11), stringResource(R.string.faq_answer_11)))
            list.add(Question(stringResource(R.string.faq_title_12), stringResource(R.string.faq_answer_12)))
        }

        Column(
            modifier = Modifier
                .fillMaxSize()
                .safeDrawingPadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            ScreenTitle(title = stringResource(R.string.faq))

            // Only this inner column scrolls, so the title above stays in place while the entries
            // scroll beneath it.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // index is zero-based, for example 0 for the faq_title_1 entry and 11 for
                // faq_title_12.
                list.forEachIndexed { index, item ->
                    activity.QuestionItem(question = item, index = index)
                }
                // This 20 dp gap sits inside the scroll area after the last item.
                Spacer(Modifier.height(20.dp))
            }
        }
    }
}
