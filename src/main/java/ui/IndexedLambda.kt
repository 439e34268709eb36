package ui

/** The same lambda group as app.ui.IndexedLambda, under the name MainActivity imports. */
typealias IndexedLambda = app.ui.IndexedLambda
