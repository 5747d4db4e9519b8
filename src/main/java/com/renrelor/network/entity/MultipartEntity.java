/*
 * Builds a multipart/form-data request body from form parameters and optionally one file stream,
 * with every part separated by a single random boundary. Each constructor encodes the parameter
 * part and the closing boundary to bytes up front, and the file-stream constructor also encodes
 * the file part header. writeTo then emits the parameters, the file header, the file bytes and the
 * closing boundary in that order. getContentLength adds up the same pieces and counts the file by
 * what its stream reports as available.
 */
package com.renrelor.network.entity;

import app.util.CommonUtils;

import com.renrelor.exception.InternalException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.UUID;

import org.apache.http.NameValuePair;
import org.apache.http.entity.AbstractHttpEntity;

/**
 * 多块实体
 */
public final class MultipartEntity extends AbstractHttpEntity {
    /**
     * writeTo reads this stream to its end, which is why the entity reports itself as not
     * repeatable.
     */
    private InputStream fileStream;
    private byte[] paramsBytes;
    private byte[] fileHeaderBytes;
    private byte[] footerBytes;
    /**
     * Generated once per instance and used in the parameter part, the file header, the footer and
     * the Content-Type, so all of them must share this value.
     */
    private String boundary = UUID.randomUUID().toString();

    /**
     * 构造方法,使用主体内容和文件流构造上传实体
     * @param params 主体内容
     * @param inputStream 文件流
     * @param fieldName 表单字段名
     * @param fileName 文件名
     * @param charSet 编码
     * @throws InternalException 参数格式化或编码失败时抛出
     */
    public MultipartEntity(List<? extends NameValuePair> params, InputStream inputStream, String fieldName, String fileName, String charSet) throws InternalException {
        // With null params the body starts directly at the file header, whose leading CRLF and
        // boundary line open the file part.
        if (params != null) {
            String data = null;
            try {
                data = CommonUtils.buildMultipartBody(params, this.boundary);
            } catch (IllegalArgumentException e) {
                throw new InternalException(e);
            }
            try {
                this.paramsBytes = data.getBytes(charSet);
            } catch (UnsupportedEncodingException e) {
                throw new InternalException(e);
            }
        }
        try {
            this.fileHeaderBytes = String.format("\r\n--%1$s\r\nContent-Disposition: form-data; name=\"%2$s\"; filename=\"%3$s\"\r\nContent-Type: application/octet-stream\r\n\r\n",
                    new Object[]{this.boundary, fieldName, fileName}).getBytes(charSet);
            this.footerBytes = CommonUtils.buildBoundary(this.boundary).getBytes(charSet);
        } catch (UnsupportedEncodingException e) {
            throw new InternalException(e);
        }
        this.fileStream = inputStream;
        // Its length is known only once it is read, so the body goes chunked, without a
        // Content-Length taken from getContentLength.
        setChunked(true);
        setContentType(CommonUtils.buildMultipartContentType(this.boundary));
    }

    /**
     * Parameters-only body: fileStream and fileHeaderBytes stay null, so writeTo emits just the
     * parameter part and the footer.
     */
    public MultipartEntity(List<? extends NameValuePair> params, String charSet) throws InternalException {
        try {
            if (params != null) {
                String data = null;
                try {
                    data = CommonUtils.buildMultipartBody(params, this.boundary);
                } catch (IllegalArgumentException e) {
                    throw new InternalException(e);
                }
                try {
                    this.paramsBytes = data.getBytes(charSet);
                } catch (UnsupportedEncodingException e) {
                    throw new InternalException(e);
                }
            }
            this.footerBytes = CommonUtils.buildBoundary(this.boundary).getBytes(charSet);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        setContentType(CommonUtils.buildMultipartContentType(this.boundary));
    }

    @Override
    public final InputStream getContent() throws IOException, IllegalStateException {
        return null;
    }

    /**
     * 根据上传内容计算实体长度
     * @return 实体长度
     */
    @Override
    public final long getContentLength() {
        // Stays 0 if available throws, because the sum is assigned only after every term has been
        // read.
        int length = 0;
        try {
            if (this.fileStream != null) {
                int paramsLength = 0;
                if (this.paramsBytes != null) {
                    paramsLength = this.paramsBytes.length;
                }
                // Example: 120 parameter bytes, 150 header bytes, 40 footer bytes and 1000
                // available file bytes give 1310.
                length = paramsLength + this.fileHeaderBytes.length + this.footerBytes.length + this.fileStream.available();
            } else {
                int paramsLength = 0;
                if (this.paramsBytes != null) {
                    paramsLength = this.paramsBytes.length;
                }
                length = paramsLength + this.footerBytes.length;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return length;
    }

    @Override
    public final boolean isRepeatable() {
        return false;
    }

    @Override
    public final boolean isStreaming() {
        return false;
    }

    @Override
    public final void writeTo(OutputStream outputStream) throws IOException {
        if (this.paramsBytes != null) {
            outputStream.write(this.paramsBytes);
        }
        if ((this.fileHeaderBytes != null) && (this.fileHeaderBytes.length > 0)) {
            outputStream.write(this.fileHeaderBytes);
        }
        if (this.fileStream != null) {
            // Copies the file in 4096-byte pieces until read returns -1, so the file size does not
            // bound memory use.
            byte[] buffer = new byte[4096];
            int i;
            while ((i = this.fileStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, i);
            }
        }
        // The footer is written in both forms of the body and closes the multipart content.
        outputStream.write(this.footerBytes);
        outputStream.flush();
    }
}
