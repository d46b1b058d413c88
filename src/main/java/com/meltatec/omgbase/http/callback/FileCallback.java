/*
 * Streams a response body into the file at path and reports progress as bytes arrive. convert,
 * which BaseCallback calls on a successful response with a body, pipes the body through a
 * ForwardingSource. That source counts bytes and calls onProgress(long, long, float) whenever the
 * rounded whole percent changes. saveFile does the same copy and can be called directly. The
 * finished File is then delivered through onResponse on the main thread.
 */
package com.meltatec.omgbase.http.callback;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.internal.Util;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSource;
import okio.Okio;
import okio.Sink;
import okio.Source;

/**
 * ForwardingSource 封装了Okio–的source，我们可以在该类的read方法中监听文件的写入字节数
 **/
public abstract class FileCallback extends BaseCallback<File> {

    /**
     * Destination path; each copy opens a non-appending sink on it, replacing earlier contents.
     */
    public String path;

    public FileCallback(String path) {
        this.path = path;
    }


    /**
     * 保存数据到文件
     *
     * @throws IOException
     */
    public File saveFile(Response response) throws IOException {
        File file = new File(path);
        Sink output = Okio.sink(file);
        Source input = Okio.source(response.body().byteStream());
        // contentLength() is -1 when the length is unknown, which keeps progress calls from firing
        // below.
        final long contentLength = response.body().contentLength();
        BufferedSink buffer = Okio.buffer(output);
        try {
        buffer.writeAll(new ForwardingSource(input) {
            long totalRead = 0;
            int lastPercent = 0;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long read = super.read(sink, byteCount);
                if (read != -1) {
                    totalRead += read;
                    // Example: 512 of 2048 bytes rounds to 25, and the fraction passed on is 0.25.
                    int percent = Math.round(totalRead * 1.0f / contentLength * 100);
                    // Because totalRead only grows, lastPercent limits callbacks to one per
                    // distinct rounded percent.
                    if (contentLength > 0 && lastPercent != percent) {
                        FileCallback.this.onProgress(totalRead, contentLength, percent * 1.0f / 100);
                        lastPercent = percent;
                    }
                }
                return read;
            }
        });
        // The flush must come before the finally, because closing the raw sink does not write out
        // the buffered bytes.
        buffer.flush();
        } finally {
            // Closes quietly, so a close error cannot replace an exception thrown during the copy.
            Util.closeQuietly(output);
            Util.closeQuietly(input);
        }
        return file;
    }


    /**
     * An IOException thrown here reaches BaseCallback's general catch and is reported with its
     * message and the response's status code.
     */
    @Override
    public File convert(Call call, Response response) throws IOException {
        //保存到文件
        File file = new File(path);

        Sink output = Okio.sink(file);
        Source input = Okio.source(response.body().byteStream());
        final long contentLength = response.body().contentLength();
        BufferedSink buffer = Okio.buffer(output);
        try {
        buffer.writeAll(new ForwardingSource(input) {
            long totalRead = 0;
            int lastPercent = 0;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long read = super.read(sink, byteCount);
                if (read != -1) {
                    totalRead += read;
                    int percent = Math.round(totalRead * 1.0f / contentLength * 100);
                    // Only a positive known length triggers progress, and only on a changed
                    // percent.
                    if (contentLength > 0 && lastPercent != percent) {
                        FileCallback.this.onProgress(totalRead, contentLength, percent * 1.0f / 100);
                        lastPercent = percent;
                    }
                }
                return read;
            }
        });
        // Writes out buffered bytes before the raw sink is closed in the finally.
        buffer.flush();
        } finally {
            Util.closeQuietly(output);
            Util.closeQuietly(input);
        }

        return file;
    }
}
