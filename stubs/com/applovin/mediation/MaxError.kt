// Stand-in for the AppLovin MAX SDK: a load or display error.
package com.applovin.mediation

class MaxError(val code: Int, val message: String)
