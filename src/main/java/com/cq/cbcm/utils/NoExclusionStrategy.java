/*
 * A Gson exclusion strategy that skips no field and no class, used by AppUtils.getGson.
 */
package com.cq.cbcm.utils;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

/**
 * 空排除策略
 */
final class NoExclusionStrategy implements ExclusionStrategy {
	@Override
	public boolean shouldSkipField(FieldAttributes attributes) {
		return false;
	}

	@Override
	public boolean shouldSkipClass(Class<?> clazz) {
		return false;
	}

}
