package api

import android.content.Context

/**
 * What the HTTP layer needs from the app.
 */
class ApiProvider(val context: Context)
