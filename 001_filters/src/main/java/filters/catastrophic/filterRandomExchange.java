/*
 * A catastrophic filter that rebuilds a host applet's window from a source image, taking each
 * pixel from a randomly displaced position. setImage must supply the source first. The
 * displacement spread grows by one per applyFilterSize call. Every call reads from the source
 * rather than the window, so the output is redrawn, not accumulated. Run as a sketch, it loads
 * img3.jpg and applies the filter ten times a second.
 */
package filters.catastrophic;

import common.Globals;

import filters.ColorMode;
import filters.iFilter;
import filters.nameFilter;

import processing.core.PApplet;
import processing.core.PImage;

public class filterRandomExchange extends PApplet implements iFilter {
	/**
	 * Flips after every pixel while columns are walked top to bottom. In a 640 × 480 window the
	 * pixel count is even, so each call ends with the value it started with.
	 */
	public boolean exchange = true;
	private int range = 0;
	private PImage img;
	private float[] values = { 0f };

	// ---------------------------------------------------------------------------------------------
	public filterRandomExchange() {

		// img has no value yet when the constructor runs, so this block is skipped; setup repeats
		// these steps after loading.
		if (img != null) {
			img.loadPixels();

			// Load the pixels for the output image
			loadPixels();

			// switch color mode to HSB
			colorMode(HSB, 360, 100, 100);
		}
	}

	// ---------------------------------------------------------------------------------------------
	@Override
	public void applyFilterImage(PApplet applet, float[] arrValue) {
	}

	// ---------------------------------------------------------------------------------------------
	@Override
	public void applyFilterSize(PApplet applet, float[] arrValue) {

		// update range
		range++;
		for (int x = 0; x < applet.width; x++) {
			for (int y = 0; y < applet.height; y++) {
				// Calculate the 1D pixel location for the current frames
				int locSize = x + y * applet.width;

				if (exchange) {
					// Takes a pixel up to range - 1 places further on in row order, wrapping past
					// the last pixel back to the start.
					int rLocX = locSize + (int) applet.random(0, range);

					applet.pixels[locSize] = img.pixels[rLocX
							% (applet.width * applet.height)];

				} else { // second method
					// Takes a pixel up to range - 1 rows lower, shifted left by range / 2. In a
					// 640 × 480 window with range 10, position 3 and a zero draw give -2, which
					// wraps to 307198.
					int rLocY = locSize + applet.width
							* (int) applet.random(0, range) - range / 2;
					if (rLocY < 0) {
						rLocY = rLocY + applet.width * applet.height;
					}

					applet.pixels[locSize] = img.pixels[rLocY
							% (applet.width * applet.height)];
				}

				exchange = !exchange;

			}
		}

		applet.updatePixels();
	}

	// ---------------------------------------------------------------------------------------------
	@Override
	public nameFilter getFilter() {
		return nameFilter.RANDOMEXCHANGE;
	}

	// ---------------------------------------------------------------------------------------------
	@Override
	public void setImage(PImage image) {
		img = image;
		img.loadPixels();
	}

	// ------------------------------------------------------------------
	// init variables
	public void setup() {
		// toSize
		size(Globals.sizeWidth, Globals.sizeHeight);

		frameRate(10);

		img = loadImage("./data/img3.jpg");
		img.loadPixels();

		// Load the pixels for the output image
		loadPixels();

		// switch color mode to HSB
		colorMode(HSB, 360, 100, 100);
	}

	// ------------------------------------------------------------------
	public void draw() {
		applyFilterSize(this, values);
	}

	// ---------------------------------------------------------------------------------------------
	@Override
	public void setValues(float[] values) {
		this.values = values;
	}

	// ---------------------------------------------------------------------------------------------
	@Override
	public ColorMode getColorMode() {
		return ColorMode.NN;
	}
}
