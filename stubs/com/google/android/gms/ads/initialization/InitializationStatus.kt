// Stand-in for the Google Mobile Ads SDK (not served): the status handed to
// OnInitializationCompleteListener (no member is read by the app).
package com.google.android.gms.ads.initialization

interface InitializationStatus
