/*
 * Stores downloaded resources in a bitmap cache keyed by the resource URI: writes hand the stream
 * to the cache, and file lookups ask the cache for the file behind that URI.
 */
package com.renrelor.resource;

import android.graphics.drawable.BitmapDrawable;

import com.renrelor.cache.BitmapCacheWrapper;
import com.renrelor.network.StoreStatusListener;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public final class BitmapResourceStore
  implements ResourceStore<BitmapDrawable>
{
  private BitmapCacheWrapper bitmapCache;

  public BitmapResourceStore(BitmapCacheWrapper bitmapCache)
  {
    this.bitmapCache = bitmapCache;
  }

  @Override
  public final File getFile(Resource resource)
  {
    return this.bitmapCache.getFile(resource.getUri());
  }

  @Override
  public final void write(Resource resource, InputStream stream)
    throws IOException
  {
    this.bitmapCache.put(resource.getUri(), stream);
  }

  @Override
  public final void writeWithStatus(Resource resource, InputStream stream, long length, StoreStatusListener listener)
    throws IOException
  {
    // Wraps the stream so each read the cache performs reports progress to the listener; the
    // length only sets the progress total.
    write(resource, new ProgressInputStream(stream, length, listener));
  }
}
