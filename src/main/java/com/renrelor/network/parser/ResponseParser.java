/*
 * Defines how an HTTP response becomes a typed result: a hook for the response headers, then
 * parsing of the entity body with an optional status callback.
 */
package com.renrelor.network.parser;

import com.renrelor.exception.InternalException;
import com.renrelor.exception.ParseException;
import com.renrelor.network.StatusCallback;

import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

public abstract interface ResponseParser<T>
{
  public abstract void onHeaderParsed(Header[] headers);

  public abstract T parse(HttpEntity entity, StatusCallback<?> callback)
    throws IOException, ParseException, InternalException;

  /**
   * Used when the body must be decompressed before it is parsed.
   */
  public abstract T parseGzip(HttpEntity entity, StatusCallback<?> callback)
    throws IOException, ParseException, InternalException;
}
