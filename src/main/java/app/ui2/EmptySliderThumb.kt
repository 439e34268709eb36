/*
 * Provides a slider thumb that draws nothing yet still occupies a 40 dp square.
 */
package app.ui2

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SliderState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object EmptySliderThumb {
    /**
     * SliderState is experimental Material3 API, so this opt-in is required.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    val instance: @Composable (SliderState) -> Unit = {
        Box(
            Modifier.size(40.dp)
        )
    }
}
