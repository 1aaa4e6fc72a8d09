package com.brirarix.network.core;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public final class CacheControlInterceptor implements Interceptor {

	public static CacheControlInterceptor instance;

	public int maxAge;

	@Override
	public final Response intercept(Chain chain) throws IOException {
		Response originalResponse = chain.proceed(chain.request().newBuilder().build());
		int maxAge = this.maxAge;
		// maxAge works once: set to 60, the next response gets public, max-age=60, the field
		// resets to 0, and later responses get no-cache.
		if (maxAge != 0) {
			// max-age applies to a single response, then falls back to no-cache
			Response newResponse = originalResponse.newBuilder()
					.header("Cache-Control", "public, max-age=" + maxAge).removeHeader("Pragma")
					.build();
			this.maxAge = 0;
			return newResponse;
		}
		return originalResponse.newBuilder().header("Cache-Control", "no-cache")
				.removeHeader("Pragma").build();
	}
}
