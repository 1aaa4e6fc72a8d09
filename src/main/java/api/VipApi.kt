package api

/**
 * VIP membership info. Its calls come with the area that makes them.
 */
interface VipApi
