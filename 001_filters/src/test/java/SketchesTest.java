/*
 * Starts each class that also runs as a Processing sketch of its own (Camera, Image, Sound,
 * PortSerial and the filters) and checks its window or fields. Before each test the same generated
 * picture is written to the camera folder and to data/img0.jpg and data/img3.jpg, which the Image
 * and filter sketches read. @After disposes the sketch.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import common.Camera;
import common.Image;
import common.PortSerial;
import common.Sound;
import filters.catastrophic.filterRandomChangeRGB;
import filters.catastrophic.filterRandomExchange;
import filters.difficult.filterBLUR;
import filters.reversible.filterHSB;
import filters.reversible.filterRGB;
import processing.core.PApplet;

/** The classes that also run as sketches of their own, started by Processing's launcher */
public class SketchesTest {
	private PApplet sketch;

	@Before
	public void pictures() throws Exception {
		Sketch.picture(new File("camera/picture.png"));
		System.setProperty("camera.dir", "camera");
		// img0.jpg is what the Image sketch and several filters show, and img3.jpg is what
		// filterRandomExchange moves, as the tests below expect.
		Sketch.picture(new File("data/img0.jpg"));
		Sketch.picture(new File("data/img3.jpg"));
	}

	@After
	public void close() {
		Sketch.stop(sketch);
	}

	private int red(int x, int y) {
		return (sketch.get(x, y) >> 16) & 0xff;
	}

	@Test
	public void cameraShowsTheFeedOfCamera0() throws Exception {
		sketch = Sketch.start(new Camera());
		// 0xff7f7f7f is the ramp's 127 at x=320, shown unchanged.
		assertEquals(0xff7f7f7f, sketch.get(320, 100));
		Sketch.stop(sketch);
		// This folder holds no pictures, so no device is listed, and the sketch only has to keep
		// drawing frames.
		System.setProperty("camera.dir", "no-camera");
		sketch = Sketch.start(new Camera());
		int frame = sketch.frameCount;
		Sketch.frames(sketch, 2);
		assertTrue(sketch.frameCount > frame);
	}

	@Test
	public void imageShowsImg0AndSavesTheWindowAsTheNextPicture() throws Exception {
		sketch = Sketch.start(new Image());
		assertEquals(127, red(320, 100), 2);
		Sketch.key(sketch, 'S');
		Sketch.key(sketch, 'x');
		// After 'S' and 'x' the window shows black at (320,100).
		assertEquals(0, red(320, 100));
		assertEquals(127, (sketch.loadImage("data/img0.jpg").get(320, 100) >> 16) & 0xff, 2);
		// img0.jpg must be left untouched, and the save goes to the next number, img1.jpg, which
		// holds the black.
		assertEquals(0, (sketch.loadImage("data/img1.jpg").get(320, 100) >> 16) & 0xff, 2);
	}

	@Test
	public void soundDrawsAGreyAndPlaysARandomTone() throws Exception {
		sketch = Sketch.start(new Sound());
		int c = sketch.get(10, 10);
		// A grey has equal red and blue bytes.
		assertEquals(c & 0xff, (c >> 16) & 0xff);
		float frequency = (Float) Sketch.get(Sketch.get(sketch, "myWave"), "frequency");
		// The random tone must lie above 308 and at most 8492.
		assertTrue(frequency > 308 && frequency <= 8492);
	}

	@Test
	public void portSerialOpensTheLightSensorsPort() throws Exception {
		Process sensor = Sketch.lightSensor(100);
		try {
			sketch = Sketch.start(new PortSerial());
			// With the sensor process running, the port opens.
			assertTrue(((PortSerial) sketch).available());
		} finally {
			sensor.destroy();
		}
	}

	@Test
	public void filterHSBKeysMoveTheBrightness() throws Exception {
		sketch = Sketch.start(new filterHSB());
		assertEquals(127, red(320, 100), 2);
		for (char k : "iiiiiib".toCharArray()) {
			Sketch.key(sketch, k);
		}
		// Five net steps up (six i, one b) lift the 127 grey to about 140.
		assertEquals(140, red(320, 100), 2);
	}

	@Test
	public void filterRGBKeysMoveTheRed() throws Exception {
		sketch = Sketch.start(new filterRGB());
		for (char k : "oooooon".toCharArray()) {
			Sketch.key(sketch, k);
		}
		// Five net steps up (six o, one n) raise red from 127 to 132.
		assertEquals(132, red(320, 100), 2);
	}

	@Test
	public void filterBLURBlursOneLevelFurtherEvery9Frames() throws Exception {
		sketch = Sketch.start(new filterBLUR());
		Sketch.frames(sketch, 20);
		// 20 frames at one level per 9 frames give at least 2 levels.
		assertTrue((Integer) Sketch.get(sketch, "indexRangeBlur") >= 2);
		// At (39,300), 0 + 7 is odd, so the pixel is white. x=40 starts a black square, and
		// blurring pulls the edge below 250.
		assertTrue(red(39, 300) < 250);
	}

	@Test
	public void filterRandomChangeRGBWidensEachFrame() throws Exception {
		sketch = Sketch.start(new filterRandomChangeRGB());
		int range = (Integer) Sketch.get(sketch, "range");
		Sketch.frames(sketch, 5);
		assertTrue((Integer) Sketch.get(sketch, "range") > range);
		assertTrue(Sketch.changed(sketch) > 100);
		// a picture wider than the window is read by its own rows
		Sketch.stop(sketch);
		BufferedImage wide = new BufferedImage(1280, 480, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 1280; x++) {
			for (int y = 0; y < 480; y++) {
				// 0x646464 is grey 100 and 0xc8c8c8 is grey 200.
				wide.setRGB(x, y, x < 640 ? 0x646464 : 0xc8c8c8);
			}
		}
		ImageIO.write(wide, "jpg", new File("data/img0.jpg"));
		sketch = Sketch.start(new filterRandomChangeRGB());
		int frame = sketch.frameCount;
		Sketch.frames(sketch, 2);
		// The wide picture must not stop the sketch from drawing.
		assertTrue(sketch.frameCount > frame);
		// x=320 falls in the left, grey-100 half of the picture's own 1280-wide rows.
		assertEquals(100, red(320, 101), 20);
	}

	@Test
	public void filterRandomExchangeMovesImg3sPixels() throws Exception {
		sketch = Sketch.start(new filterRandomExchange());
		Sketch.frames(sketch, 5);
		assertTrue(Sketch.changed(sketch) > 100);
	}
}
