// Stand-in for Umeng analytics internals (u.aly): a traffic record that is sent nowhere.
package u.aly;

/**
 * Bytes sent and received since the last reading; the stand-in keeps neither.
 */
public class S {

	/** Sets the bytes sent. */
	public void a(int bytes) {
	}

	/** Sets the bytes received. */
	public void b(int bytes) {
	}
}
