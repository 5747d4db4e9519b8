/*
 * Contract for writing a resource's downloaded stream somewhere and later finding the file that
 * holds it; writeWithStatus adds a byte total and a listener for progress reports.
 */
package com.renrelor.resource;

import com.renrelor.network.StoreStatusListener;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public abstract interface ResourceStore<T>
{
  public abstract File getFile(Resource resource);

  public abstract void write(Resource resource, InputStream stream)
    throws IOException;

  public abstract void writeWithStatus(Resource resource, InputStream stream, long length, StoreStatusListener listener)
    throws IOException;
}
