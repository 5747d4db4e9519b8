/*
 * Wraps another HTTP entity so its bytes are gzip-compressed as they are written. Content, length,
 * repeatability and streaming are delegated to the wrapped entity.
 */
package com.renrelor.network.entity;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.AbstractHttpEntity;

/**
 * Gzip实体<br>
 * 使用{@link GZIPOutputStream}封装原实体数据
 */
public final class GzipEntity extends AbstractHttpEntity {
    private HttpEntity wrapped;

    public GzipEntity(HttpEntity entity) {
        this.wrapped = entity;
        // The body keeps the wrapped entity's type and is marked as gzip-encoded.
        setContentType(entity.getContentType());
        setContentEncoding("gzip");
    }

    @Override
    public final InputStream getContent() throws IOException, IllegalStateException {
        return this.wrapped.getContent();
    }

    @Override
    public final long getContentLength() {
        return this.wrapped.getContentLength();
    }

    /**
     * Reported as chunked regardless of the wrapped entity, since the gzip output size is known
     * only after writing.
     */
    public final boolean isChunked() {
        return true;
    }

    @Override
    public final boolean isRepeatable() {
        return this.wrapped.isRepeatable();
    }

    @Override
    public final boolean isStreaming() {
        return this.wrapped.isStreaming();
    }

    @Override
    public final void writeTo(OutputStream outputStream) throws IOException {
        GZIPOutputStream gzipStream = new GZIPOutputStream(outputStream);
        this.wrapped.writeTo(gzipStream);
        // finish writes the gzip trailer without closing outputStream, so the caller keeps
        // ownership of that stream.
        gzipStream.finish();
    }
}
