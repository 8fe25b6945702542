// Stand-in for the mediation adapters module (not here): the version of each ad network adapter
// bundled with the app; none is bundled here, so each reports an empty version.
package pellevan.adapters.applovin

object SdkVersions {
    private val bundled = mapOf<String, String>()

    private fun version(network: String) = bundled[network] ?: ""

    @JvmStatic fun getGoogle() = version("google")
    @JvmStatic fun getAmazon() = version("amazon")
    @JvmStatic fun getBidMachine() = version("bidmachine")
    @JvmStatic fun getPangle() = version("pangle")
    @JvmStatic fun getChartBoost() = version("chartboost")
    @JvmStatic fun getFacebook() = version("facebook")
    @JvmStatic fun getFyber() = version("fyber")
    @JvmStatic fun getInMobi() = version("inmobi")
    @JvmStatic fun getIronSource() = version("ironsource")
    @JvmStatic fun getMintegral() = version("mintegral")
    @JvmStatic fun getOgury() = version("ogury")
    @JvmStatic fun getSayPromo() = version("saypromo")
    @JvmStatic fun getSmaato() = version("smaato")
    @JvmStatic fun getUnity() = version("unity")
    @JvmStatic fun getVungle() = version("vungle")
}
