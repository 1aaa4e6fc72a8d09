package api

/**
 * Orders (VIP purchase, payment). Its calls come with the area that makes them.
 */
interface OrderService
