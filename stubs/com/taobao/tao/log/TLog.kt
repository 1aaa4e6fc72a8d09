// Stand-in for the remote log SDK (TLog): writes to logcat only, uploads nothing.
package com.taobao.tao.log

import android.util.Log

object TLog {
    @JvmStatic
    fun logd(module: String?, tag: String?, msg: String?) = Log.d("$module.$tag", msg.orEmpty())

    @JvmStatic
    fun logi(module: String?, tag: String?, msg: String?) = Log.i("$module.$tag", msg.orEmpty())

    @JvmStatic
    fun logv(module: String?, tag: String?, msg: String?) = Log.v("$module.$tag", msg.orEmpty())

    @JvmStatic
    fun logw(module: String?, tag: String?, msg: String?) = Log.w("$module.$tag", msg.orEmpty())

    @JvmStatic
    fun logw(tag: String?, msg: String?, tr: Throwable?) = Log.w(tag, msg.orEmpty(), tr)

    @JvmStatic
    fun loge(module: String?, tag: String?, msg: String?) = Log.e("$module.$tag", msg.orEmpty())

    @JvmStatic
    fun loge(tag: String?, msg: String?, tr: Throwable?) = Log.e(tag, msg.orEmpty(), tr)
}
