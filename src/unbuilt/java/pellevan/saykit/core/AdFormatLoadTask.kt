/*
 * Invoking it asks the banner manager's ad loader to load the stored MaxAdFormat and returns
 * whatever load yields.
 */
package pellevan.saykit.core

import com.applovin.mediation.MaxAdFormat

private class AdFormatLoadTask(
    val loader: AdBannerManager,
    val adFormat: MaxAdFormat,
) {
    suspend operator fun invoke(): Any? {
        return loader.dependencies.getAdLoader().load(adFormat)
    }
}
