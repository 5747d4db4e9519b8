/*
 * Writes an HTTP response body to whichever ResourceStore the manager picks from its Content-Type
 * and returns the file that store reports for the resource. When the status callback is a
 * StoreStatusListener, the write goes through the progress-reporting path using the entity's
 * declared length; otherwise it is a plain write. The gzip variant decompresses the body before
 * storing it.
 */
package com.renrelor.resource;

import com.renrelor.exception.InternalException;
import com.renrelor.exception.ParseException;
import com.renrelor.network.StatusCallback;
import com.renrelor.network.StoreStatusListener;
import com.renrelor.network.parser.ResponseParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

public final class ResourceParser
  implements ResponseParser<File>
{
  private Resource resource;
  private ResourceManager manager;

  public ResourceParser(ResourceManager manager, Resource resource)
  {
    this.resource = resource;
    this.manager = manager;
  }

  private File storeAndGetFile(ResourceStore store, InputStream stream)
    throws IOException
  {
    store.write(this.resource, stream);
    // May be null, for example when FileResourceStore skipped the write.
    return store.getFile(this.resource);
  }

  private File storeWithProgressAndGetFile(ResourceStore store, InputStream stream, long length, StoreStatusListener listener)
    throws IOException
  {
    store.writeWithStatus(this.resource, stream, length, listener);
    return store.getFile(this.resource);
  }

  @Override
  public final void onHeaderParsed(Header[] headers)
  {
  }

  @Override
  public final File parse(HttpEntity entity, StatusCallback<?> callback)
    throws IOException, ParseException, InternalException
  {
    File file;
    // Other callback types get no progress reports.
    if ((callback instanceof StoreStatusListener))
      file = storeWithProgressAndGetFile(this.manager.findStore(entity), entity.getContent(), entity.getContentLength(), (StoreStatusListener)callback);
    else
      file = storeAndGetFile(this.manager.findStore(entity), entity.getContent());
    // Runs only after the write returns; an IOException from the store skips it.
    entity.consumeContent();
    return file;
  }

  @Override
  public final File parseGzip(HttpEntity entity, StatusCallback<?> callback)
    throws IOException, ParseException, InternalException
  {
    File file;
    if ((callback instanceof StoreStatusListener))
      file = storeWithProgressAndGetFile(this.manager.findStore(entity), new GZIPInputStream(entity.getContent()), entity.getContentLength(), (StoreStatusListener)callback);
    else
      file = storeAndGetFile(this.manager.findStore(entity), new GZIPInputStream(entity.getContent()));
    entity.consumeContent();
    return file;
  }
}
