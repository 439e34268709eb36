// Stand-in for the Adjust SDK (not served): AdjustAdRevenue, keeping what it is given.
package com.adjust.sdk

class AdjustAdRevenue(val source: String) {
    var revenue: Double? = null
        private set
    var currency: String? = null
        private set
    var network: String? = null
        private set

    fun setRevenue(revenue: Double, currency: String) {
        this.revenue = revenue
        this.currency = currency
    }

    fun setAdRevenueNetwork(adRevenueNetwork: String) {
        network = adRevenueNetwork
    }
}
