/*
 * Stand-in for the Ess audio library, which no package registry serves: sine samples played
 * through javax.sound where a line can be had.
 */
package krister.Ess;

import processing.core.PApplet;

public class Ess {
	static final float sampleRate = 44100;

	// ------------------------------------------------------------------
	public static void start(PApplet applet) {
	}

	// ------------------------------------------------------------------
	public static void stop() {
	}
}
