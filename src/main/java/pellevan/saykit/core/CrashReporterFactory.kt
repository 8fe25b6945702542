/*
 * A function object that returns a new CrashReporter on each invocation.
 */
package pellevan.saykit.core

object CrashReporterFactory : () -> CrashReporter {
    override fun invoke(): CrashReporter = CrashReporter()
}
