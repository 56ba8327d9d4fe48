/*
 * Stand-in for the camera of Processing's video library, which needs GStreamer 0.10 and a camera
 * device. A device is a picture file in the folder named by the system property camera.dir.
 */
package processing.video;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import processing.core.PApplet;
import processing.core.PImage;

public class Capture extends PImage {
	private PImage picture;
	private boolean capturing;

	// ------------------------------------------------------------------
	public static String[] list() {
		File[] files = new File(System.getProperty("camera.dir", ".")).listFiles();
		ArrayList<String> devices = new ArrayList<String>();
		for (File f : files == null ? new File[0] : files) {
			if (f.getName().matches("(?i).*\\.(jpe?g|png|gif|tga)")) {
				devices.add(f.getPath());
			}
		}
		String[] names = devices.toArray(new String[0]);
		Arrays.sort(names);
		return names;
	}

	// ------------------------------------------------------------------
	public Capture(PApplet parent, int width, int height, String name) {
		super(width, height, RGB);
		picture = parent.loadImage(name);
		picture.resize(width, height);
		capturing = true;
		read();
	}

	// ------------------------------------------------------------------
	public boolean available() {
		// Here this stays true from construction until stop(), unlike Processing's Capture, where
		// it is true only while a new camera frame waits to be read.
		return capturing;
	}

	// ------------------------------------------------------------------
	public void read() {
		picture.loadPixels();
		loadPixels();
		System.arraycopy(picture.pixels, 0, pixels, 0, pixels.length);
		updatePixels();
	}

	// ------------------------------------------------------------------
	public void stop() {
		capturing = false;
	}

	// ------------------------------------------------------------------
	public void dispose() {
		stop();
	}
}
