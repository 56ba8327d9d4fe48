/*
 * Stand-in for the Ess audio library, which no package registry serves: sine samples played
 * through javax.sound where a line can be had.
 */
package krister.Ess;

import processing.core.PApplet;

public class Ess {
	static final float sampleRate = 44100;
	static boolean started;

	// ------------------------------------------------------------------
	public static void start(PApplet applet) {
		started = true;
	}

	// ------------------------------------------------------------------
	public static void stop() {
		started = false;
	}
}
