// Stand-in for RongCloud IMLib (io.rong): conversation types; contacts nobody.
package io.rong.imlib.model;

/**
 * A conversation. Only its type is used.
 */
public class Conversation {

	public enum ConversationType {
		/**
		 * Only PRIVATE exists here; the library also has group and other conversation types.
		 */
		PRIVATE
	}
}
