// Stand-in for RongCloud IMLib (io.rong): a location message; contacts nobody.
package io.rong.message;

import io.rong.imlib.model.MessageContent;

/**
 * A location message.
 */
public class LocationMessage extends MessageContent {
}
