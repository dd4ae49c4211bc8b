/*
 * Empty interface marked deprecated, declaring no methods or constants.
 */
package com.torlarex.galaxy.s6.lock.screen;

@Deprecated
public interface DeprecatedMarker {
}
