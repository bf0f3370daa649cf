package product

/**
 * The market's product; the callers that import it by this name use the same class as Product2.
 */
typealias Product = Product2
