// Stand-in for the Google Mobile Ads SDK (not served): AdError, handed to
// FullScreenContentCallback.onAdFailedToShowFullScreenContent.
package com.google.android.gms.ads

/**
 * Only a message here; the SDK's AdError also carries a code and a domain.
 */
open class AdError(val message: String)
