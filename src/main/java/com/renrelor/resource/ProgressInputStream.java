/*
 * Wraps an input stream and counts the bytes that read calls deliver, pushing the running
 * StoreStatus to an optional listener after every read. Mark, available, close and skip pass
 * straight through, and reset restarts the count.
 */
package com.renrelor.resource;

import com.renrelor.network.StoreStatusListener;

import java.io.IOException;
import java.io.InputStream;

public final class ProgressInputStream extends InputStream
{
  private long length;
  private StoreStatusListener listener;
  private StoreStatusListener.StoreStatus progress;
  private InputStream stream;

  public ProgressInputStream(InputStream stream, long length, StoreStatusListener listener)
    throws IOException
  {
    // Failing early keeps every delegated call from hitting a null stream.
    if (stream == null)
      throw new IOException();
    this.length = length;
    this.listener = listener;
    this.progress = new StoreStatusListener.StoreStatus(length);
    this.stream = stream;
  }

  @Override
  public final int available()
    throws IOException
  {
    return this.stream.available();
  }

  @Override
  public final void close()
    throws IOException
  {
    this.stream.close();
  }

  @Override
  public final void mark(int readLimit)
  {
    this.stream.mark(readLimit);
  }

  @Override
  public final boolean markSupported()
  {
    return this.stream.markSupported();
  }

  @Override
  public final int read()
    throws IOException
  {
    int value = this.stream.read();
    // End of stream returns -1, which must not count as a byte; reading a 3-byte stream one byte
    // at a time adds 1, 1, 1, then 0, for a total of 3.
    this.progress.addReceived(value < 0 ? 0L : 1L);
    if (this.listener != null)
      this.listener.statusCallback(this.progress);
    return value;
  }

  @Override
  public final int read(byte[] buffer)
    throws IOException
  {
    int count = this.stream.read(buffer);
    // Math.max drops the -1 returned at end of stream; the listener is still called for that final
    // empty read.
    this.progress.addReceived(Math.max(count, 0));
    if (this.listener != null)
      this.listener.statusCallback(this.progress);
    return count;
  }

  @Override
  public final int read(byte[] buffer, int offset, int length)
    throws IOException
  {
    int count = this.stream.read(buffer, offset, length);
    this.progress.addReceived(Math.max(count, 0));
    if (this.listener != null)
      this.listener.statusCallback(this.progress);
    return count;
  }

  @Override
  public final synchronized void reset()
    throws IOException
  {
    this.stream.reset();
    // The count starts over from a fresh StoreStatus with the original total; it is not set back
    // to its value at the mark.
    this.progress = new StoreStatusListener.StoreStatus(this.length);
    if (this.listener != null)
      this.listener.statusCallback(this.progress);
  }

  @Override
  public final long skip(long byteCount)
    throws IOException
  {
    // Skipped bytes are not added to the progress count.
    return this.stream.skip(byteCount);
  }
}
