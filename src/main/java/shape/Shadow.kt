package shape

/**
 * The ticket outline under the name the transfer receipt imports.
 */
typealias Shadow = TicketShape
