/*
 * Empty interface with no methods, so implementing it only adds a type.
 */
package com.cq.cbcm.callback;

public interface Marker {
}
