// Stand-in for the Google Mobile Ads SDK (not served): AdapterResponseInfo, the ad source that
// filled a response.
package com.google.android.gms.ads

class AdapterResponseInfo(val adSourceName: String)
