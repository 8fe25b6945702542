// Stand-in for the AppLovin MAX SDK: what the SDK reports once it is initialized.
package com.applovin.sdk

class AppLovinSdkConfiguration(val consentGiven: Boolean)
