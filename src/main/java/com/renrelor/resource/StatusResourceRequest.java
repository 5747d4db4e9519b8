/*
 * Finishes a download started by ResourceManager.requestWithCallback: it calls the caller's
 * optional RequestListener first, then clears the pending entry and notifies the manager's
 * observers the same way SimpleResourceRequest does.
 */
package com.renrelor.resource;

import android.util.Log;

import com.renrelor.exception.BaseException;
import com.renrelor.network.AbstractHttpRequest;
import com.renrelor.network.RequestListener;
import com.renrelor.network.StoreStatusListener;

import java.io.File;
import java.net.URISyntaxException;

final class StatusResourceRequest extends ResourceRequest
{
  private RequestListener callback;
  private ResourceManager manager;
  private Resource resource;

  StatusResourceRequest(ResourceManager manager, ResourceManager parserManager, Resource requestResource, StoreStatusListener statusListener, RequestListener callback, Resource resource)
    throws URISyntaxException
  {
    super(parserManager, requestResource, statusListener);
    this.manager = manager;
    this.callback = callback;
    this.resource = resource;
  }

  @Override
  public final void onComplete(AbstractHttpRequest request, Object result)
  {
    File file = (File)result;
    // The caller hears first, while the entry is still in pendingRequests, so requesting the same
    // resource from inside the callback returns this finished request.
    if (this.callback != null)
      this.callback.onComplete(request, file);
    this.manager.setChanged();
    this.manager.pendingRequests.remove(this.resource);
    this.manager.notifyObservers(this.manager.new ResourceChangeEvent(this.resource, true));
    Log.d("requestResource", file.getPath());
  }

  @Override
  public final void onFailure(AbstractHttpRequest<File> request, BaseException exception)
  {
    if (this.callback != null)
      this.callback.onFailure(request, exception);
    // Observers only get success false; the exception itself reaches just the callback and the
    // log.
    this.manager.setChanged();
    this.manager.pendingRequests.remove(this.resource);
    this.manager.notifyObservers(this.manager.new ResourceChangeEvent(this.resource, false));
    Log.d("requestResource", exception.getMessage());
  }
}
