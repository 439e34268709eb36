package app.ui

/** The same lambda group as IndexedLambda, under the name ConnectivityCheck and AdRevenueDispatcher use. */
typealias MultiActionLambda = IndexedLambda
