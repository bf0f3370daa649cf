/*
 * Serializable type with no fields that carries no data and defines no behaviour.
 */
package app.payment.model

import java.io.Serializable

class EmptyResponse : Serializable
