/*
 * Serializable song record; path is what players load and compare.
 */
package com.galbeza.sleephelper.model;

import java.io.Serializable;

/**
 * 音乐实体
 *
 */
public final class Song implements Serializable {

	public String title;

	public String artist;

	public String path;
	
	public int musicId;

}
