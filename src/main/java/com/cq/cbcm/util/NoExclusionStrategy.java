/*
 * Gson exclusion strategy that never skips a class or a field; AppUtils.createGson uses it.
 */
package com.cq.cbcm.util;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

final class NoExclusionStrategy implements ExclusionStrategy {
    @Override
    public boolean shouldSkipClass(Class<?> clazz) {
        return false;
    }

    @Override
    public boolean shouldSkipField(FieldAttributes field) {
        return false;
    }
}
