/*
 * Declares an empty final class that holds no constants or methods.
 */
package com.cq.cbcm;

public final class AppConstants {
}
