/*
 * Supplies a new Stub instance, typed as Any, on every invocation.
 */
package pellevan.saykit.core

object JsonParserFactory: () -> Any {
    override fun invoke(): Any = Stub()
}
