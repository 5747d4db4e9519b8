/*
 * Stores resources in a disk cache keyed by URI, and does nothing or returns null when the cache,
 * the resource or its URI is null.
 */
package com.renrelor.resource;

import com.renrelor.cache.DiskCache;
import com.renrelor.network.StoreStatusListener;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public final class FileResourceStore
  implements ResourceStore<File>
{
  private DiskCache cache;

  public FileResourceStore(DiskCache cache)
  {
    this.cache = cache;
  }

  @Override
  public final File getFile(Resource resource)
  {
    if ((this.cache != null) && (resource != null) && (resource.getUri() != null))
      return this.cache.getFile(resource.getUri());
    // ResourceParser returns this null as the parsed file.
    return null;
  }

  @Override
  public final void write(Resource resource, InputStream stream)
    throws IOException
  {
    if ((this.cache != null) && (resource != null) && (resource.getUri() != null))
      this.cache.put(resource.getUri(), stream);
  }

  @Override
  public final void writeWithStatus(Resource resource, InputStream stream, long length, StoreStatusListener listener)
    throws IOException
  {
    // The same guard runs again inside write; checking it here also avoids building a
    // ProgressInputStream, which throws on a null stream, when nothing would be stored.
    if ((this.cache != null) && (resource != null) && (resource.getUri() != null))
      write(resource, new ProgressInputStream(stream, length, listener));
  }
}
