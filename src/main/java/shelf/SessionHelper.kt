package shelf

/** The shelf page's session helper; the page makes one when it is created and keeps it. */
class SessionHelper
