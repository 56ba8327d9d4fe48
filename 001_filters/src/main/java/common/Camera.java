/*
 * Wraps a Processing video capture so a host applet can open one device, draw each new frame at
 * its top-left corner and stop it; it also runs as a sketch of its own. The readCamera flag is set
 * only when createCamera succeeds, and it gates both drawing and available().
 */
package common;

import processing.core.PApplet;
import processing.video.Capture;

public class Camera extends PApplet {
	private Capture camera;
	/**
	 * Shared by every instance, and the constructor resets it to 0, so setIndexDevice must be
	 * called after construction and before createCamera.
	 */
	private static int indexDevice = 0;
	private boolean readCamera = false;

	// ------------------------------------------------------------------
	public Camera() {
		indexDevice = 0;
	}

	// ------------------------------------------------------------------
	public boolean available() {
		return readCamera;
	}

	// ------------------------------------------------------------------
	public void readCamera(PApplet applet) {
		// A frame is read and drawn only when createCamera has opened the device and a new frame
		// has arrived.
		if (readCamera == true && camera.available()) {
			camera.read();
			applet.image(camera, 0, 0);
		}

	}

	// ------------------------------------------------------------------
	public void stopCamera() {
		readCamera = false;
		camera.stop();
		camera.dispose();
	}

	// ------------------------------------------------------------------
	public void createCamera(PApplet applet) {

		String[] devices = getDevices();
		try {
			// The capture takes the host's window size. An index past the end of the device list
			// throws inside the try, which leaves readCamera false.
			camera = new Capture(applet, applet.width, applet.height, devices[indexDevice]);
			readCamera = true;
		} catch (Exception e) {

		}
	}

	// -------------------------------------------------------------------------
	public Capture getCamera() {
		return camera;
	}

	// ------------------------------------------------------------------
	public static void setIndexDevice(int pIndexDevices) {

		indexDevice = pIndexDevices;
	}

	// ------------------------------------------------------------------
	public static String[] getDevices() {
		return Capture.list();
	}

	// ------------------------------------------------------------------
	// setup
	public void setup() {
		size(Globals.sizeWidth, Globals.sizeHeight);

		createCamera(this);
	}

	// ------------------------------------------------------------------
	// draw
	public void draw() {

		readCamera(this);
	}

	// -------------------------------------------------------------------------
	public static int numberDevices() {
		// Gives the highest valid device index: three devices give 2, and no devices give -1.
		return Capture.list().length - 1;
	}

	// ------------------------------------------------------------------
}
