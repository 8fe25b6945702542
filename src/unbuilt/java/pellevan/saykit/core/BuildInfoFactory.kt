package pellevan.saykit.core

/**
 * Creates the [BuildInfo] instance.
 */
internal val buildInfoFactory: () -> BuildInfo = object : () -> BuildInfo {
    // Each invocation builds a new BuildInfo, so callers never share one through this factory.
    override fun invoke(): BuildInfo = BuildInfo()
}
