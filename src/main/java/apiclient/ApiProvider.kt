/*
 * payApi() forwards to ApiServiceProvider.orderService(), so both return an OrderService built the
 * same way.
 */
package apiclient

import api.ApiServiceProvider
import api.OrderService

/** The API services under the name the WeChat checkout uses: payApi is the order service. */
object ApiProvider {
    fun payApi(): OrderService = ApiServiceProvider.orderService()
}
