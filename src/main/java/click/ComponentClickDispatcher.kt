package click

/** The login screen's clear-phone listener: [ads.ClickDispatcher3] under the name its caller uses. */
typealias ComponentClickDispatcher = ads.ClickDispatcher3
