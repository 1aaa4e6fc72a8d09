/*
 * Wraps another RequestBody so its bytes are gzip-compressed as OkHttp writes the request, keeping
 * the inner body's content type.
 */
package com.brirarix.network.core;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

public final class GzipRequestBody extends RequestBody {
	public final RequestBody body;

	public GzipRequestBody(RequestBody body) {
		this.body = body;
	}

	@Override
	public final long contentLength() {
		return -1L; // We don't know the compressed length in advance!
	}

	@Override
	public final MediaType contentType() {
		return this.body.contentType();
	}

	@Override
	public final void writeTo(BufferedSink outSink) throws IOException {
		BufferedSink gzipSink = Okio.buffer(new GzipSink(outSink));
		this.body.writeTo(gzipSink);
		// Closing the gzip sink flushes buffered data and writes the gzip trailer; without it the
		// sent body would be incomplete.
		gzipSink.close();
	}
}
