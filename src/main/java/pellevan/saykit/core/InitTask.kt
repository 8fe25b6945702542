package pellevan.saykit.core

import pellevan.saykit.SayKitConfig

/**
 * Runs the SDK start for the config the host gave.
 */
suspend fun InitTask(config: SayKitConfig, environmentParams: String?) = SayKitManager.initialize(config, environmentParams)
