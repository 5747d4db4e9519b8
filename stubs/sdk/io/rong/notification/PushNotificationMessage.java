// Stand-in for RongCloud IMLib (io.rong): a push notification; contacts nobody.
package io.rong.notification;

/**
 * A message delivered by push. The stand-in has no fields.
 */
public class PushNotificationMessage {
}
