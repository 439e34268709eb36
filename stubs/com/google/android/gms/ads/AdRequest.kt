// Stand-in for the Google Mobile Ads SDK (not served): AdRequest, built as AdRequest.Builder().build().
package com.google.android.gms.ads

class AdRequest private constructor() {
    class Builder {
        fun build(): AdRequest = AdRequest()
    }
}
