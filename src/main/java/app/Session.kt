package app

/** A screen's session that App ends (its job cancelled) when the app goes to the background. */
interface Session
