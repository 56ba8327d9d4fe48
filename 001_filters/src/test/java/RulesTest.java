/*
 * Checks the rules Prototipo builds on, one class at a time: filterHSB and filterRGB clamping, the
 * offset limits of Prototipo's keys, OracleFilter's choice of state, PortSerial's scaling of a
 * light reading, Image's file numbering and filterRandomExchange staying inside the image. still()
 * starts and halts a bare sketch, so the test thread can apply filters and read sketch.pixels
 * itself. OracleFilter's static threshold is reset after each test.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.After;
import org.junit.Test;

import common.Globals;
import common.Image;
import common.PortSerial;
import common.State;
import filters.OracleFilter;
import filters.catastrophic.filterRandomExchange;
import filters.nameFilter;
import filters.reversible.filterHSB;
import filters.reversible.filterRGB;
import processing.core.PApplet;
import processing.core.PImage;

/** The rules that Prototipo and the sketches of 001_filters rest on */
public class RulesTest {
	private PApplet sketch;

	@After
	public void close() {
		if (sketch != null) {
			Sketch.stop(sketch);
		}
		OracleFilter.resetQuantityDiff();
	}

	/** a started 100x100 sketch that no longer draws, so the test thread may draw on it */
	private PApplet still() throws Exception {
		sketch = Sketch.start(new PApplet());
		// noLoop followed by a sleep lets any draw in progress finish before the test thread
		// touches the pixels.
		sketch.noLoop();
		Thread.sleep(100);
		// Fills sketch.pixels from the window so the filters' output can be read there.
		sketch.loadPixels();
		return sketch;
	}

	private PImage filled(int color) {
		PImage img = sketch.createImage(100, 100, PApplet.RGB);
		img.loadPixels();
		java.util.Arrays.fill(img.pixels, color);
		return img;
	}

	@Test
	public void hsbAndRgbFiltersClampEachChannel() throws Exception {
		still().colorMode(PApplet.HSB, 360, 100, 100);
		filterHSB hsb = new filterHSB();
		hsb.setImage(filled(sketch.color(200, 50, 95)));
		// Hue 200-300 = -100 clamps to 0, saturation 50+80 = 130 clamps to 100, and brightness
		// 95+120 = 215 clamps to 100, which gives pure red, 0xffff0000.
		hsb.applyFilterImage(sketch, new float[] {-300, 80, 120});
		assertEquals(0xffff0000, sketch.pixels[0]);

		sketch.colorMode(PApplet.RGB, 255, 255, 255);
		filterRGB rgb = new filterRGB();
		rgb.setImage(filled(sketch.color(250, 5, 128)));
		// 250+10 = 260 clamps to 0xff, 5-10 = -5 clamps to 0 and 128 stays 0x80. pixels[99] is the
		// last pixel of the first row.
		rgb.applyFilterImage(sketch, new float[] {10, -10, 0});
		assertEquals(0xffff0080, sketch.pixels[99]);
	}

	@Test
	public void offsetKeysStopAtTheChannelLimits() throws Exception {
		Sketch.picture(new File("camera/picture.png"));
		System.setProperty("camera.dir", "camera");
		sketch = Sketch.start(new Prototipo());
		Sketch.key(sketch, '0');
		Sketch.key(sketch, 'P');
		Globals.setFilterReversible(nameFilter.HSB);
		Sketch.set(sketch, "offsets", new float[] {359, -99, 99});
		// Each channel starts one step from its limit and gets two presses, so the second press
		// tries to pass it: p raises offsets[0], n lowers offsets[1], i raises offsets[2].
		for (char k : "ppnnii".toCharArray()) {
			Sketch.key(sketch, k);
		}
		// Under HSB the hue stops at 360, and the other two stop at -100 and 100.
		assertArrayEquals(new float[] {360, -100, 100}, (float[]) Sketch.get(sketch, "offsets"), 0f);
		Globals.setFilterReversible(nameFilter.RGB);
		Sketch.set(sketch, "offsets", new float[] {254, 0, -99});
		// Under RGB the first channel stops at 255, and b lowers offsets[2] to its floor of -100.
		for (char k : "ppbb".toCharArray()) {
			Sketch.key(sketch, k);
		}
		assertArrayEquals(new float[] {255, 0, -100}, (float[]) Sketch.get(sketch, "offsets"), 0f);
	}

	@Test
	public void oracleKeepsCatWaitsForFrame36AndSharesOneDraw() throws Exception {
		// Each call is repeated 200 times so that a result that varied between calls would show.
		// REV at 36 and DIF at 72 never move.
		for (int i = 0; i < 200; i++) {
			assertEquals(State.REV, OracleFilter.newState(State.REV, 36));
			assertEquals(State.DIF, OracleFilter.newState(State.DIF, 72));
		}
		for (int i = 0; i < 100; i++) {
			OracleFilter.decreaseThresholdCAT();
		}
		for (int i = 0; i < 200; i++) {
			// Once the threshold is lowered, REV at frame 73 goes to CAT, and CAT stays CAT even
			// at frame 0.
			assertEquals(State.CAT, OracleFilter.newState(State.REV, 73));
			assertEquals(State.CAT, OracleFilter.newState(State.CAT, 0));
		}
		assertNotNull(Globals.getFilterCatastrophic());
		OracleFilter.resetQuantityDiff();
		// Compared as a boxed Double, so thresholdCAT is a double that the reset sets back to
		// 0.99.
		assertEquals(0.99, Sketch.get(OracleFilter.class, "thresholdCAT"));
	}

	@Test
	public void lightReadingIsDividedBy50AndZeroKeepsThePreviousValue() {
		final float[] raw = {25};
		PortSerial port = new PortSerial() {
			public float readPortLight() {
				return raw[0];
			}
		};
		// 25 / 50 = 0.5.
		assertEquals(0.5f, port.readValuePortLight(3f), 0f);
		raw[0] = 0;
		// A raw reading of 0 returns the value passed in, here 3.
		assertEquals(3f, port.readValuePortLight(3f), 0f);
	}

	@Test
	public void imageNumbersItsSavesFromImg0AndStoresApart() throws Exception {
		still();
		File[] old = Sketch.data.listFiles();
		for (int i = 0; old != null && i < old.length; i++) {
			old[i].delete();
		}
		Image image = new Image();
		// The two saves write img0.jpg and img1.jpg. Stepping back and loading the previous
		// picture leaves the index at 0.
		image.saveImage(sketch, null);
		image.saveImage(sketch, null);
		image.subIndexImageForSave();
		image.loadImagePrevious(sketch);
		assertEquals(0, image.getIndexImage());
		image.storeImage(sketch);
		image.resetIndexImageForSave();
		// After the reset, the save writes img0.jpg again instead of a new number, so the folder
		// holds img0, img1 and imgStored: 3 files.
		image.saveImage(sketch, null);
		assertEquals(0, image.getIndexImage());
		assertEquals(3, Sketch.data.list().length);
		assertTrue(new File("data/img1.jpg").exists() && new File("data/imgStored.jpg").exists());
	}

	@Test
	public void randomExchangeWrapsAroundTheFrame() throws Exception {
		still();
		PImage img = filled(0);
		for (int i = 0; i < img.pixels.length; i++) {
			// Each pixel holds its own index in the low 24 bits, opaque.
			img.pixels[i] = 0xff000000 | i;
		}
		filterRandomExchange exchange = new filterRandomExchange();
		exchange.setImage(img);
		for (int i = 0; i < 300; i++) {
			exchange.applyFilterSize(sketch, null);
		}
		for (int i = 0; i < sketch.pixels.length; i++) {
			// Every window pixel must still carry an index below 10000, so 300 shifts never read
			// from outside the image.
			assertTrue((sketch.pixels[i] & 0xffffff) < img.pixels.length);
		}
	}
}
