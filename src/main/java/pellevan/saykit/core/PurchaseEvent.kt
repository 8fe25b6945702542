/*
 * A mutable holder for a purchase's token, currency, price and transaction id, filled in field by
 * field.
 */
package pellevan.saykit.core

class PurchaseEvent {
    var adjustToken: String = ""
    var currency: String = ""
    var price: Float = 0f
    var transactionId: String = ""
}
