// Stand-in for Umeng analytics internals (u.aly): a traffic record that is sent nowhere.
package u.aly;

/**
 * Bytes sent and received since the last reading.
 */
public class S {

	private int upload;
	private int download;

	/** Sets the bytes sent. */
	public void a(int bytes) {
		upload = bytes;
	}

	/** Sets the bytes received. */
	public void b(int bytes) {
		download = bytes;
	}
}
