/*
 * Builds the selected tab's indicator on a full-size canvas, handing the selected tab, its
 * neighbours and the swipe fraction to TabIndicatorDrawer.
 */
package app.addtime

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.TabPosition
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

@Composable
fun TabIndicator(tabPositions: List<TabPosition>, selectedIndex: Int, offsetFraction: Float) {
    // selectedIndex must be a valid index; the neighbour lookups below return null at either end
    // of the row.
    val currentTab = tabPositions[selectedIndex]
    val previousTab = tabPositions.getOrNull(selectedIndex - 1)
    val nextTab = tabPositions.getOrNull(selectedIndex + 1)
    
    // Keyed on all four inputs, so a new drawer is built whenever the fraction or any tab changes.
    val drawer = remember(currentTab, offsetFraction, nextTab, previousTab) {
        TabIndicatorDrawer(currentTab, offsetFraction, nextTab, previousTab)
    }
    
    Canvas(modifier = Modifier.fillMaxSize(), onDraw = drawer)
}
