/*
 * Copies pixels, from a camera's current frame or from a host applet's window, into an off-screen
 * image, saves it as a JPEG under ./data, and loads such files back onto a window. indexImage
 * numbers the saved files: it starts at -1 and saveImage raises it before writing, so the first
 * save is img0.jpg. loadImageSaved and loadImagePrevious read the file for the current index.
 * Every save or load replaces the shared img field. Run as a sketch, it shows img0.jpg and saves
 * its window on each key press.
 */
package common;

import processing.core.PApplet;
import processing.core.PImage;
import processing.video.Capture;

public class Image extends PApplet {
	// ------------------------------------------------------------------
	private int indexImage = -1;
	private PImage img;
	/**
	 * Used only by loadSpecificImage; a fileName of "start" loads .//data/menuImage/start.jpg.
	 */
	private final String pathMenuImage = ".//data/";

	// ------------------------------------------------------------------
	public Image() {

	}

	// ------------------------------------------------------------------
	public void loadSpecificImage(PApplet applet, String fileName) {

		applet.image(
				loadImage(pathMenuImage + "menuImage/" + fileName + ".jpg"),
				0, 0);
	}

	// -------------------------------------------------------------------------
	private void loadImageFromCamera(Camera pCamera) {

		// Assumes img was already created at the window size; the camera is opened at its host's
		// size, so with the same host both pixel arrays have the same length. img's updatePixels
		// is left to the caller.
		Capture cam = pCamera.getCamera();

		cam.loadPixels();

		for (int i = 0; i < img.pixels.length; i++) {
			img.pixels[i] = cam.pixels[i];
		}

		cam.updatePixels();
	}

	// -------------------------------------------------------------------------

	private void loadImageFromSize(PApplet applet) {

		// The applet's pixels are loaded first, so the copy holds what the window shows now.
		applet.loadPixels();
		img.loadPixels();

		for (int i = 0; i < img.pixels.length; i++) {
			img.pixels[i] = applet.pixels[i];
		}

		img.updatePixels();
	}

	// ------------------------------------------------------------------
	// reset index img for save
	public void resetIndexImageForSave() {
		indexImage = -1;
	}

	// ------------------------------------------------------------------
	public void subIndexImageForSave() {
		indexImage--;
	}

	// ------------------------------------------------------------------
	public void setIndexImage(int pIndexImage) {
		indexImage = pIndexImage;
	}

	// ------------------------------------------------------------------
	public int getIndexImage() {
		return indexImage;
	}

	// ------------------------------------------------------------------
	private String getImageNameFile(boolean bStatic) {
		if (bStatic) {
			return "./data/img0.jpg";
		} else {
			// For example, indexImage 2 gives ./data/img2.jpg, while bStatic always gives
			// img0.jpg.
			return "./data/img" + indexImage + ".jpg";
		}
	}

	// ------------------------------------------------------------------
	// save image with index img
	public boolean saveImage(PApplet applet, Camera pCamera) {

		img = createImage(applet.width, applet.height, RGB);
		img.loadPixels();
		boolean cameraIsAvailable = (pCamera != null);

		// The index is raised before the copy, so a failed copy or save still uses up its number;
		// after a reset to -1 the next file is img0.jpg.
		indexImage++;

		try {
			if (!cameraIsAvailable) {
				loadImageFromSize(applet);
			} else {
				loadImageFromCamera(pCamera);
			}
		} catch (Exception ex) {
			return false;
		}

		// We changed the pixels in destination
		img.updatePixels();
		try {
			return img.save(getImageNameFile(false));
		} catch (Exception ex) {

			return false;
		}
	}

	// ------------------------------------------------------------------
	public boolean storeImage(PApplet applet) {
		// create image of the size windows
		img = createImage(applet.width, applet.height, RGB);
		img.loadPixels();

		loadImageFromSize(applet);

		img.updatePixels();
		// Uses a fixed file name and leaves indexImage untouched; unlike saveImage, exceptions are
		// not caught here.
		return img.save("./data/imgStored.jpg");
	}

	// ------------------------------------------------------------------
	// load saved image
	public PImage loadImageSaved(PApplet applet, boolean bStatic) {

		img = loadImage(this.getImageNameFile(bStatic));

		img.loadPixels();
		applet.image(img, 0, 0);
		// Reloads the host's pixel array so code that reads applet.pixels next sees the picture
		// just drawn.
		applet.loadPixels();

		return img;

	}

	// ------------------------------------------------------------------
	// load previous saved image
	public PImage loadImagePrevious(PApplet applet) {

		// Steps back only while above 1: from 3 it reads img2.jpg, while at 1 or 0 it reloads the
		// same file.
		if (indexImage > 1)
			indexImage--;

		return loadImageSaved(applet, false);
	}

	// ------------------------------------------------------------------
	// setup
	public void setup() {
		// toSize
		size(Globals.sizeWidth, Globals.sizeHeight);

		loadImageSaved(this, true);

		background(img);
	}

	// ------------------------------------------------------------------
	// draw
	public void draw() {

	}

	// ------------------------------------------------------------------
	public void keyPressed() {

		// 'S' saves the window as the next numbered file; any other key clears it to black first
		// and then saves.
		if (key == 'S') {
			// Save the img
			saveImage(this, null);
		} else {
			background(0);

			saveImage(this, null);
		}
	}

	// ------------------------------------------------------------------
	// save image from camera with a specific name
	public boolean saveImageName(PApplet applet, Camera pCamera, String strName) {
		// Does the same copy as saveImage, but writes ./data/<strName>.jpg and prints exception
		// messages instead of staying silent.
		img = createImage(applet.width, applet.height, RGB);
		img.loadPixels();

		boolean cameraIsAvailable = (pCamera != null);

		try {
			if (!cameraIsAvailable)
				loadImageFromSize(applet);
			else
				loadImageFromCamera(pCamera);

		} catch (Exception ex) {
			println("Exception: " + ex.getMessage());
			return false;
		}

		// We changed the pixels in destination
		img.updatePixels();
		try {
			// Leaves indexImage unchanged. Returns whether the file was written.
			return img.save("./data/" + strName + ".jpg");
		} catch (Exception e) {
			println(e.getMessage());
		}

		return false;

	}
}
