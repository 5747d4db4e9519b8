/*
 * Sends HTTP requests through one shared Apache HttpClient, either synchronously on the caller's
 * thread or as prioritized tasks on a thread pool. Both paths check that a network is connected,
 * take a proxy from the default ProxySelector only on mobile, set timeouts by network type, ask
 * for gzip, and run the request with a per-request context that carries the client's auth, cookie
 * and credential settings. The entity then goes to the call's parser, picking the gzip or plain
 * variant by Content-Encoding. Calls waiting on the pool are tracked by call id in a shared map,
 * locked on the map itself, and removed when the work ends. The pooled task reports through
 * onComplete/onFailure and follows 301/302 answers itself by re-running with the new URI.
 */
package com.renrelor.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.renrelor.common.PriorityRunnable;
import com.renrelor.exception.BaseException;
import com.renrelor.exception.HttpException;
import com.renrelor.exception.InternalException;
import com.renrelor.exception.ParseException;
import com.renrelor.exception.RequestException;
import com.renrelor.network.parser.ResponseParser;

import java.io.IOException;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.BasicPooledConnAdapter;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.util.EntityUtils;

public final class HttpRequestSender implements RequestSender {
	/**
	 * Filled by submit and emptied by RequestTask.run and executeSync, from pool threads and
	 * callers at once, so every access locks on this map because HashMap alone is not thread-safe.
	 */
	Map<Integer, RequestTask<?>> requests = new HashMap();
	/**
	 * Used only to reach the connectivity service before each request.
	 */
	Context context;
	private ThreadPoolExecutor executor;
	/**
	 * Shared by all calls, including its pooled connections and cookie store, which each request
	 * context points at.
	 */
	DefaultHttpClient client;

	public HttpRequestSender(Context context,
			ThreadPoolExecutor executor) {
		this.executor = executor;
		this.context = context;
		// http goes to port 80 with plain sockets and https to port 443 with the default SSL
		// socket factory.
		SchemeRegistry localSchemeRegistry = new SchemeRegistry();
		PlainSocketFactory localPlainSocketFactory = PlainSocketFactory
				.getSocketFactory();
		localSchemeRegistry.register(new Scheme("http",
				localPlainSocketFactory, 80));
		localSchemeRegistry.register(new Scheme("https", SSLSocketFactory
				.getSocketFactory(), 443));
		HttpParams localHttpParams = new BasicHttpParams();
		HttpClientParams.setRedirecting(localHttpParams, false);
		// With stale checking off, a pooled connection is reused without a liveness probe. Each
		// call closes idle connections when it finishes, so few are left idle for later reuse.
		HttpConnectionParams.setStaleCheckingEnabled(localHttpParams, false);
		// At most 4 connections are open at once. The per-route limit of 6 is above that total, so
		// the total is the limit that applies.
		ConnManagerParams.setMaxTotalConnections(localHttpParams, 4);
		ConnManagerParams.setMaxConnectionsPerRoute(localHttpParams,
				new ConnPerRouteBean(6));
		HttpConnectionParams.setSocketBufferSize(localHttpParams, 8192);
		HttpConnectionParams.setTcpNoDelay(localHttpParams, true);
		// This later call overwrites the false set above, so the client's own redirect handling is
		// on when it is built.
		HttpClientParams.setRedirecting(localHttpParams, true);
		ThreadSafeClientConnManager localThreadSafeClientConnManager = new ThreadSafeClientConnManager(
				localHttpParams, localSchemeRegistry);
		this.client = new DefaultHttpClient(
				localThreadSafeClientConnManager, localHttpParams);
	}

	/**
	 * Builds a fresh parameter set that replaces the request's own parameters. Wifi gets 10 s to
	 * connect and 10 s per read. Mobile and any other type get 20 s and 30 s.
	 */
	protected static HttpParams createTimeoutParams(
			int networkType) {
		BasicHttpParams localBasicHttpParams = new BasicHttpParams();
		switch (networkType) {    // 0->mobile; 1->wifi.
		case 0:
			HttpConnectionParams.setConnectionTimeout(localBasicHttpParams,
					20000);
			HttpConnectionParams.setSoTimeout(localBasicHttpParams, 30000);
			break;
		case 1:
			HttpConnectionParams.setConnectionTimeout(localBasicHttpParams,
					10000);
			HttpConnectionParams.setSoTimeout(localBasicHttpParams, 10000);
			break;
		default:
			HttpConnectionParams.setConnectionTimeout(localBasicHttpParams,
					20000);
			HttpConnectionParams.setSoTimeout(localBasicHttpParams, 30000);
		}
		return localBasicHttpParams;
	}

	/**
	 * Same timeouts as createTimeoutParams, plus a default-proxy route, so the client connects to
	 * proxyHost:proxyPort instead of the target host.
	 */
	protected static HttpParams createProxyParams(
			int networkType, String proxyHost, int proxyPort) {
		BasicHttpParams localBasicHttpParams = new BasicHttpParams();
		HttpHost localHttpHost = new HttpHost(proxyHost, proxyPort);
		localBasicHttpParams.setParameter("http.route.default-proxy",
				localHttpHost);
		switch (networkType) {
		case 0:
			HttpConnectionParams.setConnectionTimeout(localBasicHttpParams,
					20000);
			HttpConnectionParams.setSoTimeout(localBasicHttpParams, 30000);
			break;
		case 1:
			HttpConnectionParams.setConnectionTimeout(localBasicHttpParams,
					10000);
			HttpConnectionParams.setSoTimeout(localBasicHttpParams, 10000);
			break;
		default:
			HttpConnectionParams.setConnectionTimeout(localBasicHttpParams,
					20000);
			HttpConnectionParams.setSoTimeout(localBasicHttpParams, 30000);
		}
		return localBasicHttpParams;
	}

	@Override
	public final <T> int submit(NetworkCall<T> call) {
		// The entry is stored before the task is handed over, so the worker's removal cannot run
		// before the put.
		RequestTask localRequestTask = new RequestTask<T>(call);
		synchronized (this.requests) {
			this.requests.put(Integer.valueOf(call.getCallId()),
					localRequestTask);
		}
		// With 30 or more tasks already queued, the new task goes straight to the executor's
		// rejection handler instead of the queue. What happens to it then depends on that handler,
		// and its map entry stays unless the handler runs it.
		if (this.executor.getQueue().size() >= 30) {
			this.executor.getRejectedExecutionHandler().rejectedExecution(
					localRequestTask, this.executor);
		} else {
			this.executor.execute(localRequestTask);
		}
		return call.getCallId();
	}

	/**
	 * Returns the parsed body, or throws. Unlike submit, it never adds to requests, yet its
	 * finally still removes the call id.
	 */
	@Override
	public final <T> T executeSync(NetworkCall<T> call)
			throws BaseException {
		HttpUriRequest request;
		try {
			request = call.obtainRequest();
		} catch (HttpException e) {
			throw e;
		} catch (RequestException e) {
			throw e;
		}
		// "connectivity" is the value of Context.CONNECTIVITY_SERVICE. With no active network, or
		// one not yet CONNECTED, it fails with code -65535 before any I/O.
		NetworkInfo localNetworkInfo = ((ConnectivityManager) this.context
				.getSystemService("connectivity")).getActiveNetworkInfo();
		if ((localNetworkInfo == null)
				|| (localNetworkInfo.getState() != NetworkInfo.State.CONNECTED))
			throw new HttpException(-65535, request.toString());
		// Takes the first proxy that has an InetSocketAddress. DIRECT entries have a null address
		// and are skipped, leaving proxyHost null.
		List localList = ProxySelector.getDefault().select(
				request.getURI());
		String proxyHost = null;
		int port = 0;
		InetSocketAddress addr;
		if ((localList != null) && (localList.size() > 0)) {
			Iterator localIterator = localList.iterator();
			while (true) {
				if (!localIterator.hasNext())
					break;
				Proxy proxy = (Proxy) localIterator.next();
				if ((proxy.address() == null)
						|| (!(proxy.address() instanceof InetSocketAddress)))
					continue;
				addr = (InetSocketAddress) proxy.address();
				proxyHost = addr.getHostName();
				port = addr.getPort();
				break;
			}
		}
		int type = localNetworkInfo.getType();
		// The proxy is used only on mobile (type 0) with a non-empty host and a positive port, so
		// wifi always connects directly.
		if ((type == 0) && (proxyHost != null) && (proxyHost.length() > 0)
				&& (port > 0))
			request.setParams(createProxyParams(
					type, proxyHost, port));
		else
			request.setParams(createTimeoutParams(type));
		// Calls that stream their result get a 30 s read timeout on mobile, whichever parameter
		// set was chosen.
		if ((call.getResStream() != null) && (type == 0))
			request.getParams().setIntParameter("http.socket.timeout", 30000);
		request.addHeader("Accept-Encoding", "gzip");
		// Passing a context to execute lets the connection used be read back afterwards under
		// "http.connection", to tune its timeout and release it.
		BasicHttpContext localBasicHttpContext = new BasicHttpContext();
		BasicPooledConnAdapter connection = null;
		try {
			localBasicHttpContext.setAttribute("http.authscheme-registry",
					this.client.getAuthSchemes());
			localBasicHttpContext.setAttribute("http.cookiespec-registry",
					this.client.getCookieSpecs());
			localBasicHttpContext.setAttribute("http.cookie-store",
					this.client.getCookieStore());
			localBasicHttpContext.setAttribute("http.auth.credentials-provider",
					this.client.getCredentialsProvider());
			HttpResponse response = this.client.execute(request,
					localBasicHttpContext);
			connection = (BasicPooledConnAdapter) localBasicHttpContext
					.getAttribute("http.connection");
			// The parser sees the headers before the status is checked, so it gets them even for
			// error responses.
			call.getParser().onHeaderParsed(response.getAllHeaders());
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				// Draining the body lets the pooled connection be reused. The HttpException then
				// carries the status code and the request line.
				response.getEntity().consumeContent();
				HttpException res = new HttpException(response.getStatusLine()
						.getStatusCode(), request.getRequestLine().toString());
				response.getStatusLine().getStatusCode();
				throw res;
			}
			Header contentLengthHeader = response.getFirstHeader("Content-Length");
			if (contentLengthHeader != null) {
				// A non-numeric header throws NumberFormatException, which none of the catches
				// below handle, so it goes to the caller after the finally block.
				long contentLength = Long.parseLong(contentLengthHeader.getValue());
				// Large responses get a socket timeout that grows with their size.
				if ((contentLength > 20000)
						&& ((connection instanceof BasicPooledConnAdapter)))
					if (type == 1) {
						// Wifi: one ms per 20000 bytes, never under 10000 ms. For 500000 bytes,
						// 500000 / 20000 = 25, which is raised to 10000. Only bodies over
						// 200,000,000 bytes go above the floor.
						int timeout = (int) (contentLength / 20000);
						if (timeout < 10000)
							timeout = 10000;
						connection.setSocketTimeout(timeout);
					} else {
						// Mobile and other types: one ms per 10000 bytes, never under 30000 ms.
						// 300,000,000 bytes gives exactly 30000.
						int timeout = (int) (contentLength / 10000);
						if (timeout < 30000)
							timeout = 30000;
						connection.setSocketTimeout(timeout);
					}
			}
			Header encoding = response.getFirstHeader("Content-Encoding");
			// The match ignores case, so "GZIP" also picks parseGzip. Any other encoding, or none,
			// goes to parse.
			if ((encoding != null) && (encoding.getValue().equalsIgnoreCase("gzip"))) {
				ResponseParser gzipParser = call.getParser();
				return (T) gzipParser.parseGzip(response.getEntity(),
						call.getStatusCallback());
			} else {
				ResponseParser parser = call.getParser();
				return (T) parser.parse(response.getEntity(),
						call.getStatusCallback());
			}
		} catch (ClientProtocolException e) {
			// Protocol and socket I/O errors become InternalException. The specific subclasses
			// come before IOException, and all of them map to the same result.
			throw new InternalException(e);
		} catch (ConnectTimeoutException e) {
			throw new InternalException(e);
		} catch (ConnectException e) {
			throw new InternalException(e);
		} catch (SocketTimeoutException e) {
			throw new InternalException(e);
		} catch (SocketException e) {
			throw new InternalException(e);
		} catch (IOException e) {
			throw new InternalException(e);
		} catch (ParseException e) {
			throw e;
		} catch (HttpException e) {
			throw e;
		} catch (NullPointerException e) {
			// A NullPointerException anywhere in the exchange becomes an HttpException with code
			// -65535.
			e.printStackTrace();
			throw new HttpException(-65535, "NullPointerException");
		} catch (IllegalStateException e) {
			// This case is reported to the call rather than thrown, so the method falls through to
			// return null.
			call.onFailure(new InternalException(e));
		} finally {
			// Runs on success, on throw and on return. connection is still null if execute itself
			// failed, so nothing is released then.
			synchronized (this.requests) {
				this.requests.remove(Integer.valueOf(call.getCallId()));
			}
			if (connection != null)
				connection.releaseConnection();
			// A zero idle time closes every idle pooled connection at once.
			this.client.getConnectionManager().closeIdleConnections(0L,
					TimeUnit.SECONDS);
		}
		return null;
	}

	/**
	 * Runs on the pool with the call's priority. Results and errors go only to the call's
	 * callbacks and are never thrown out of run.
	 */
	public final class RequestTask<T> extends PriorityRunnable {
		private NetworkCall<T> call;
		private HttpUriRequest request;
		/** Redirects followed so far by this task. */
		private int redirects;

		public RequestTask(NetworkCall<T> call) {
			super(call.getPriority());
			this.call = call;
		}

		public final NetworkCall<T> getCall() {
			return this.call;
		}

		@Override
		public final void run() {
			try {
				// On failure the call is told and its entry removed here, because the try/finally
				// below is never reached.
				this.request = this.call.obtainRequest();
			} catch (HttpException e) {
				this.call.onFailure(e);
				synchronized (HttpRequestSender.this.requests) {
					HttpRequestSender.this.requests.remove(Integer.valueOf(this.call.getCallId()));
				}
				return;
			} catch (RequestException e) {
				this.call.onFailure(e);
				synchronized (HttpRequestSender.this.requests) {
					HttpRequestSender.this.requests.remove(Integer.valueOf(this.call.getCallId()));
				}
				return;
			}
			BasicPooledConnAdapter connection = null;
			Object result = null;
			NetworkInfo localNetworkInfo = ((ConnectivityManager) HttpRequestSender.this.context
					.getSystemService("connectivity")).getActiveNetworkInfo();
			if ((localNetworkInfo != null)
					&& (localNetworkInfo.getState() == NetworkInfo.State.CONNECTED)) {
				List localList = ProxySelector.getDefault().select(
						this.request.getURI());
				String proxyHost = null;
				int proxyPort = 0;
				InetSocketAddress localInetSocketAddress;
				if ((localList != null) && (localList.size() > 0)) {
					Iterator localIterator = localList.iterator();
					while (true) {
						if (!localIterator.hasNext())
							break;
						Proxy localProxy = (Proxy) localIterator.next();
						if ((localProxy.address() == null)
								|| (!(localProxy.address() instanceof InetSocketAddress)))
							continue;
						localInetSocketAddress = (InetSocketAddress) localProxy
								.address();
						proxyHost = localInetSocketAddress.getHostName();
						proxyPort = localInetSocketAddress.getPort();
						break;
					}
				}

				// Same proxy and timeout choice as executeSync: proxy only on mobile with a usable
				// host and port, otherwise timeouts by network type.
				int localNetworkType = localNetworkInfo.getType();
				if ((localNetworkType == 0) && (proxyHost != null)
						&& (proxyHost.length() > 0)
						&& (proxyPort > 0))
					this.request.setParams(HttpRequestSender.createProxyParams(localNetworkType, proxyHost, proxyPort));
				else {
					this.request.setParams(HttpRequestSender.createTimeoutParams(localNetworkType));
				}

				if ((this.call.getResStream() != null) && (localNetworkType == 0)) {
					this.request.getParams().setIntParameter("http.socket.timeout", 30000);
				}
				this.request.addHeader("Accept-Encoding", "gzip");
				BasicHttpContext localBasicHttpContext = new BasicHttpContext();
				try {
					localBasicHttpContext.setAttribute("http.authscheme-registry",
							HttpRequestSender.this.client.getAuthSchemes());
					localBasicHttpContext.setAttribute("http.cookiespec-registry",
							HttpRequestSender.this.client.getCookieSpecs());
					localBasicHttpContext.setAttribute("http.cookie-store",
							HttpRequestSender.this.client.getCookieStore());
					localBasicHttpContext.setAttribute("http.auth.credentials-provider",
							HttpRequestSender.this.client.getCredentialsProvider());
					HttpResponse localHttpResponse = HttpRequestSender.this.client.execute(
							this.request, localBasicHttpContext);
					this.call.getParser().onHeaderParsed(localHttpResponse.getAllHeaders());
					connection = (BasicPooledConnAdapter) localBasicHttpContext
							.getAttribute("http.connection");
					// On 200, timeout tuning and parsing match executeSync. onComplete gets the
					// parsed result, and the finally block still removes the entry and releases
					// the connection.
					if (localHttpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						Header contentLengthHeader = localHttpResponse.getFirstHeader("Content-Length");
						if (contentLengthHeader != null) {
							long contentLength = Long.parseLong(contentLengthHeader.getValue());
							// Large responses get a socket timeout that grows with their size.
							if (contentLength > 20000L)	{
								if(connection instanceof BasicPooledConnAdapter){
								if (localNetworkType == 1) {
									int timeout = (int) (contentLength / 20000L);
									if (timeout < 10000)
										timeout = 10000;
									connection.setSocketTimeout(timeout);
								} else {
									int timeout = (int) (contentLength / 10000L);
									if (timeout < 30000)
										timeout = 30000;
									connection.setSocketTimeout(timeout);
								}
							 }
							}
						}
						Header encoding = localHttpResponse.getFirstHeader("Content-Encoding");
						if ((encoding != null)
								&& (encoding.getValue().equalsIgnoreCase("gzip"))) {
							ResponseParser gzipParser = this.call
									.getParser();
							result = gzipParser.parseGzip(localHttpResponse.getEntity(),
									this.call.getStatusCallback());
						} else {
							ResponseParser parser = this.call
									.getParser();
							result = parser.parse(localHttpResponse.getEntity(),
									this.call.getStatusCallback());
						}
						this.call.onComplete(result);
						return;
					}
					// Only 301 and 302 are followed here. Every other non-200 code goes to the
					// else branch and fails with that code.
					if ((localHttpResponse.getStatusLine().getStatusCode() == 301)
							|| (localHttpResponse.getStatusLine().getStatusCode() == 302)) {
						Header locationField = localHttpResponse.getFirstHeader("location");
						// At most 100 hops, HttpClient's own default for the redirects it follows.
						if (locationField != null && ++this.redirects <= 100) {
							String location = locationField.getValue();
							System.out.println("The page was redirected to:" + location);
							try {
								// A relative location is resolved against the request's URI.
								this.call.setUri(this.request.getURI().resolve(new URI(location)));
								// Redirect is handled by recursing on the same thread after
								// changing the call's URI. The nested run() obtains the request
								// again and does its own callbacks and cleanup. This hop's body is
								// drained first, so its pooled connection goes back to the pool
								// before the nested call takes one.
								localHttpResponse.getEntity().consumeContent();
								run();
							} catch (URISyntaxException e1) {
								// An unparsable Location reports InternalException, and nothing
								// further is tried.
								this.call.onFailure(new InternalException(e1));
							}
						} else {
							System.err.println("Location field value is null, or too many redirects.");
							// The body is read as text only for the error log before the call is
							// failed with the status code.
							String errInfo = EntityUtils.toString(localHttpResponse.getEntity());
							Log.e("HTTP", errInfo);

							localHttpResponse.getEntity().consumeContent();
							HttpException httpException = new HttpException(localHttpResponse
									.getStatusLine().getStatusCode(), this.request.getRequestLine()
									.toString());
							localHttpResponse.getStatusLine().getStatusCode();
							this.call.onFailure(httpException);
						}
					} else {
						String errInfo = EntityUtils.toString(localHttpResponse.getEntity());
						Log.e("HTTP", errInfo);
						localHttpResponse.getEntity().consumeContent();
						HttpException httpException = new HttpException(localHttpResponse
								.getStatusLine().getStatusCode(), this.request.getRequestLine()
								.toString());
						localHttpResponse.getStatusLine().getStatusCode();
						this.call.onFailure(httpException);
					}
					// Every handled non-200 outcome ends here, and the finally block still runs.
					return ;
				} catch (ClientProtocolException e) {
					this.call.onFailure(new InternalException(e));
				}catch (ConnectTimeoutException e) {
					this.call.onFailure(new InternalException(e));
				}catch (ConnectException e) {
					this.call.onFailure(new InternalException(e));
				}catch (SocketTimeoutException e) {
					this.call.onFailure(new InternalException(e));
				}catch (SocketException e) {
					this.call.onFailure(new InternalException(e));
				}catch (IOException e) {
					this.call.onFailure(new InternalException(e));
				}catch (ParseException e) {
					this.call.onFailure(e);
				}catch (HttpException e) {
					// An HttpException is logged before being reported, unlike the other exception
					// types.
					e.log();
					this.call.onFailure(e);
				}catch (NullPointerException e) {
					e.printStackTrace();
					this.call.onFailure(new HttpException(-65535,"NullPointerException"));
				}catch (IllegalStateException e) {
					this.call.onFailure(new InternalException(e));
				} finally {
					// After a redirect, the nested run has already removed this id and released
					// its own connection. This outer removal then does nothing, while this hop's
					// connection is released below.
					synchronized (HttpRequestSender.this.requests) {
			            HttpRequestSender.this.requests.remove(Integer.valueOf(this.call.getCallId()));
			          }
					if (connection != null) {
						connection.releaseConnection();
			          }
					HttpRequestSender.this.client.getConnectionManager().closeIdleConnections(0L, TimeUnit.SECONDS);
				}
			}else{
				// Like the early returns after obtainRequest fails, this path removes the call's
				// entry from requests itself.
				this.call.onFailure(new HttpException(-65535, this.request.toString()));
				synchronized (HttpRequestSender.this.requests) {
					HttpRequestSender.this.requests.remove(Integer.valueOf(this.call.getCallId()));
				}
			}
		}
	}
}
