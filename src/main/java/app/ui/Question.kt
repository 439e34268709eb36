/*
 * Holds one FAQ entry, made of the title shown and its answer text.
 */
package app.ui

data class Question(
    val title: String,
    val answer: String
)
