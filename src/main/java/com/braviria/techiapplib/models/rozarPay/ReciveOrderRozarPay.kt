/*
 * Holds an order's id and amount, both as required non-null strings.
 */
package com.braviria.techiapplib.models.rozarPay

data class ReciveOrderRozarPay(
    var id: String,
    var amount: String
)
