/*
 * Two immutable value holders; AdRevenue pairs a CPM figure with the name of the network it
 * belongs to.
 */
package pellevan.saykit.core

/**
 * One live-updates ping: why it is sent and, for an ad impression, the ad's revenue.
 */
class AdRequest(val kind: String, val revenue: AdRevenue? = null)

class AdRevenue(val cpm: Double, val network: String)
