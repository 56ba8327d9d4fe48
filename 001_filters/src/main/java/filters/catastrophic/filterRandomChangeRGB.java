/*
 * A catastrophic filter that shifts every pixel of a host applet's window by a random amount on
 * all three colour channels. The spread of that shift grows by one on each applyFilterSize call,
 * so the noise worsens over time. Run as a sketch, it loads img0.jpg, copies it into its own
 * window and applies the filter ten times a second.
 */
package filters.catastrophic;

import common.Globals;

import filters.ColorMode;
import filters.iFilter;
import filters.nameFilter;

import processing.core.PApplet;
import processing.core.PImage;

public class filterRandomChangeRGB extends PApplet implements iFilter {
	private PImage img;
	private int range = 0;
	private float[] values = { 0f };

	// ---------------------------------------------------------------------------------------------
	public filterRandomChangeRGB() {
		// img is still null here, so initialize does nothing; setup calls it again once img is
		// loaded.
		initialize();
	}

	// ---------------------------------------------------------------------------------------------
	private void initialize() {
		if (img != null) {
			colorMode(HSB, 360, 100, 100);
			img.loadPixels();
			loadPixels();
			colorMode(RGB, 255, 255, 255);

			// Reads the source at its own row width and writes at the window's, so img must be at
			// least as large as the window.
			for (int x = 0; x < width; x++) {
				for (int y = 0; y < height; y++) {
					// Calculate the 1D pixel location for the current frames
					int locSize = x + y * width;

					// save
					pixels[locSize] = img.pixels[x + y * img.width];
				}
			}
			updatePixels();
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
		// Reads applet.pixels, so the caller must have loaded them; updatePixels at the end writes
		// the result back. The first call has range 1, which always gives rd 0.
		for (int x = 0; x < applet.width; x++) {
			for (int y = 0; y < applet.height; y++) {
				// Calculate the 1D pixel location for the current frames
				int locSize = x + y * applet.width;

				// negative value
				int rd = (int) (random(0, range) - range / 2);
				// Negative offsets become 255 plus the offset, so with the modulo they subtract.
				// Range 4 gives rd mostly -1, 0 or 1, and rd -1 turns a red of 100 into (100 +
				// 254) % 255 = 99.
				if (rd < 0) {
					rd = rd + 255; // normalize in 0 - 255 range
				}

				float r = (applet.red(applet.pixels[locSize]) + rd)
						% 255;
				float g = (applet.green(applet.pixels[locSize]) + rd)
						% 255;
				float b = (applet.blue(applet.pixels[locSize]) + rd)
						% 255;

				applet.pixels[locSize] = applet.color(r, g, b);
			}
		}
		applet.updatePixels();
	}

	// ---------------------------------------------------------------------------------------------
	@Override
	public nameFilter getFilter() {
		return nameFilter.RANDOMCHANGERGB;
	}

	// ---------------------------------------------------------------------------------------------
	@Override
	public void setImage(PImage image) {
		img = image;
		img.loadPixels();
	}

	// ---------------------------------------------------------------------------------------------
	// init variables
	public void setup() {
		// to Size
		size(Globals.sizeWidth, Globals.sizeHeight);

		frameRate(10);

		img = loadImage(".//data/img0.jpg");
		initialize();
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
		return ColorMode.RGB;
	}
}
