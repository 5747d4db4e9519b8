// Stand-in for RongCloud IMKit (io.rong): a conversation list row; contacts nobody.
package io.rong.imkit.model;

/**
 * One row of the conversation list. The stand-in has no fields.
 */
public class UIConversation {
}
