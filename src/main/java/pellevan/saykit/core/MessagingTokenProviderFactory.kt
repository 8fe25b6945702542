/*
 * A function object that returns a new MessagingTokenProvider on each invocation.
 */
package pellevan.saykit.core

object MessagingTokenProviderFactory : () -> MessagingTokenProvider {
    override fun invoke(): MessagingTokenProvider = MessagingTokenProvider()
}
