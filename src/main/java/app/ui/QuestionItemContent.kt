package app.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import fia.cirao.ijo.app.activity.QuestionActivity

/**
 * Composable lambda that calls QuestionActivity.QuestionItem with the captured modifier, question
 * and index.
 */
class QuestionItemContent(
    private val activity: QuestionActivity,
    private val modifier: Modifier,
    private val question: Question,
    private val index: Int,
    private val changed: Int,
    private val flags: Int
) {

    @Composable
    operator fun invoke() {
        activity.QuestionItem(
            modifier,
            question,
            index
        )
    }
}
