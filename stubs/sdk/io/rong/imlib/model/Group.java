// Stand-in for RongCloud IMLib (io.rong): group info; contacts nobody.
package io.rong.imlib.model;

/**
 * A chat group. The stand-in has no fields.
 */
public class Group {
}
