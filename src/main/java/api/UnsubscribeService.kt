package api

/**
 * Ending a VIP subscription. Its calls come with the area that makes them.
 */
interface UnsubscribeService
