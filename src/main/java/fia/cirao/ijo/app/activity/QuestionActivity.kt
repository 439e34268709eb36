/*
 * Shows an FAQ screen in Compose: the activity inflates a ComposeView root, fills it from
 * FaqContent, and supplies QuestionItem, a collapsible card for one question. Each card keeps its
 * own expanded flag in remembered state and hands it, with its index, to a QuestionToggleAction
 * that runs on header clicks. The flag then drives the title's line limit, the icon and whether
 * the answer shows.
 */
package fia.cirao.ijo.app.activity

import android.content.Intent
import android.view.View
import androidx.activity.addCallback
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.viewbinding.ViewBinding
import app.ui.AnswerText
import app.ui.FaqContent
import app.ui.Question
import app.ui.QuestionToggleAction
import dark.kash.master.blockvpn.R
import fia.cirao.ijo.app.activity.base.BaseActivity
import ui.binding.ComposeViewBinding4
import java.util.ArrayList

class QuestionActivity : BaseActivity<ComposeViewBinding4>() {
    val questionList = ArrayList<Question>()

    override fun createBinding(): ViewBinding {
        val itv: View = layoutInflater.inflate(R.layout.activity_question, null, false)
            ?: throw NullPointerException("rootView")
        return ComposeViewBinding4(itv as ComposeView)
    }

    override fun handleIntent(intent: Intent) {
        // Added without a lifecycle owner, so it stays registered; each further handleIntent call
        // adds another, and the dispatcher runs the most recently added enabled one.
        onBackPressedDispatcher.addCallback {
            finish()
        }
    }

    override fun setupContent(binding: ViewBinding) {
        val itv = (binding as ComposeViewBinding4).composeView
        itv.setContent {

            // The value that FaqContent(this) returns is itself invoked here, inside the
            // composition.
            FaqContent(this)()

        }
    }

    @Composable
    fun QuestionItem(
        modifier: Modifier = Modifier, question: Question, index: Int,
    ) {
        // Starts collapsed and is not saved, so it resets whenever the item leaves composition or
        // the activity is recreated.
        val isExpanded = remember { mutableStateOf(false) }

        // shape
        val borderRadius = 8.dp
        val shape = RoundedCornerShape(borderRadius)

        // Placing clip after background trims the children, including the click ripple and the
        // answer, to the same 8dp corners.
        Column(modifier = modifier
            .padding(start = 20.dp, top = 12.dp, end = 20.dp)
            .fillMaxWidth()
            .background(
                color = Color(
                    android.graphics.Color.parseColor("#292929")
                ), shape = shape
            )
            .clip(shape), verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start) {
            // Only the top two corners are rounded here, and padding follows clickable so the full
            // 48dp row, padding included, takes taps.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(48.dp)
                    .clip(RoundedCornerShape(8.dp, 8.dp))
                    .clickable(
                        onClick = remember(index) {
                            // Keyed on index, so the action is rebuilt only when the position
                            // changes; it holds the same state object this row reads.
                            QuestionToggleAction(index = index, expandState = isExpanded, kind = 0)
                        }
                    )
                    .padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // The index is zero-based, so index 0 titled "Speed" renders "Q1. Speed";
                // collapsed titles are cut to one line, and expanded ones wrap freely.
                Text(
                    text = "Q${index + 1}. ${question.title}",
                    modifier = Modifier.weight(1f),
                    color = Color.White,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium,
                    fontFamily = FontFamily.SansSerif,
                    lineHeight = 24.sp,
                    maxLines = when { isExpanded.value -> Int.MAX_VALUE; else -> 1 },
                )

                val icon = when {
                    isExpanded.value -> painterResource(R.mipmap.expand)
                    else -> painterResource(R.mipmap.more)
                }
                Image(
                    painter = icon,
                    modifier = Modifier
                        .padding(start = 10.dp)
                        .size(16.dp),
                    contentDescription = ""
                )
            }

            // The answer is composed only while expanded, and it animates in and out as the flag
            // flips.
            AnimatedVisibility(visible = isExpanded.value) {
                AnswerText(answer = question.answer)
            }
        }
    }
}
