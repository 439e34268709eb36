package app.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import fia.cirao.ijo.app.activity.QuestionActivity

/**
 * Composable lambda that calls QuestionActivity.QuestionItem with the captured modifier, question
 * and index. Bit 1 is set on the changed mask.
 */
class QuestionItemContent(
    private val activity: QuestionActivity,
    private val modifier: Modifier,
    private val question: Question,
    private val index: Int,
    private val changed: Int,
    private val flags: Int
) : Function2<Composer, Int, Unit> {

    override fun invoke(p1: Composer, p2: Int) {
        activity.QuestionItem(
            modifier,
            question,
            index,
            p1,
            updateChangedFlags(changed or 1),
            flags
        )
    }
}
