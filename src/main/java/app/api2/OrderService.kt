package app.api2

/**
 * The bill-payment (PPOB) order API that ApiClient hands out: purchases, inquiries, payments and
 * the transaction history.
 */
interface OrderService
