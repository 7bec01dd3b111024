// Stand-in for Google Cast's CastSession (the Cast framework is not served).
package com.google.android.gms.cast.framework

/**
 * A Cast session; none is ever started, since no cast device is found.
 */
class CastSession : Session()
