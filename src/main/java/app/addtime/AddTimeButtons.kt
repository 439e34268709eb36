/*
 * Lays out a padded row of two clickable images that each pass the current context and the given
 * listener to an AddTimeClick, with mode 0 for the first image and mode 1 for the second.
 * AddTimeClick then uses a stored click count to decide whether to call the listener's
 * startLoading with 10 or 30.
 */
package app.addtime

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import dark.kash.master.blockvpn.R

object AddTimeButtons {

    @Composable
    fun addTimeRow(
        modifier: Modifier = Modifier,
        onAddTimeClickListener: ActivityEventListener
    ) {
        // SpaceBetween pushes the two images to opposite edges of the padded row, leaving the free
        // space between them.
        Row(
            modifier = modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top,
        ) {
            // The context is read here, during composition, because AddTimeClick runs later from a
            // click handler, where composition locals cannot be read.
            val context = LocalContext.current
            // The Int argument is a percentage, so each corner radius is 16% of the image's
            // smaller side; both images share this one shape.
            val roundedCorner = RoundedCornerShape(16)
            // Clipping before clickable keeps the press ripple inside the rounded corners.
            Image(
                painter = painterResource(id = R.mipmap.add_10),
                contentDescription = "",
                modifier = Modifier
                    .clip(roundedCorner)
                    .clickable(
                        onClick = AddTimeClick(
                            mode = 0,
                            first = context,
                            second = onAddTimeClickListener,
                        )
                    )
            )
            Image(
                painter = painterResource(id = R.mipmap.add_30),
                contentDescription = "",
                modifier = Modifier
                    .clip(roundedCorner)
                    .clickable(
                        onClick = AddTimeClick(
                            mode = 1,
                            first = context,
                            second = onAddTimeClickListener,
                        )
                    )
            )
        }
    }

}
