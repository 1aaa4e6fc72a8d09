package com.brirarix.reader.vip.data

/** The order parameters a checkout gets are the purchase's [pay.PayParams]. */
typealias VipOrderParam = pay.PayParams
