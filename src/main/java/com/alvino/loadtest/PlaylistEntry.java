/*
 * Public-field record with no methods; unset fields stay zero or null.
 */
package com.alvino.loadtest;

public class PlaylistEntry
{
	public String label;

	public int threads;

	public int durationSeconds;

	public LoadFile source;

	public int delayMillis;
}
