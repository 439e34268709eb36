// Stand-in for the Google Mobile Ads SDK (not served): ResponseInfo, the response an ad was loaded from.
package com.google.android.gms.ads

class ResponseInfo(val loadedAdapterResponseInfo: AdapterResponseInfo?)
