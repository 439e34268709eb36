/*
 * Declares the single callback through which add-time buttons pass their chosen minute count to
 * the activity.
 */
package app.addtime

/**
 * Takes an add-time button's tap: startLoading(10) or startLoading(30) asks for that many minutes
 * through the activity's busy dialog and ad.
 */
interface ActivityEventListener {
    fun startLoading(minutes: Int)
}
