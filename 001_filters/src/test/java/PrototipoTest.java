/*
 * Drives Prototipo as a running Processing sketch through the Sketch helpers. Each test starts
 * from an emptied data folder, a generated 640x480 camera picture found through the camera.dir
 * property, and the device menu. Key presses and clicks are posted as events, fields are read and
 * written by reflection, and window pixels are checked against the picture's known greys. Filter
 * choices live in static Globals setters and OracleFilter keeps a static threshold, so @After
 * resets that threshold to keep one test from steering the next.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import common.Camera;
import common.Globals;
import common.State;
import filters.OracleFilter;
import filters.nameFilter;

public class PrototipoTest {
	private Prototipo sketch;
	private boolean exited;

	@Before
	public void startAtDeviceMenu() throws Exception {
		// Saved pictures are numbered from img0.jpg only in an empty folder, and the img0/img1
		// checks below rely on that.
		File[] old = Sketch.data.listFiles();
		for (int i = 0; old != null && i < old.length; i++) {
			old[i].delete();
		}
		Sketch.picture(new File("camera/picture.png"));
		System.setProperty("camera.dir", "camera");
		// Ending the program only sets a flag here, because PApplet's exitActual calls System.exit
		// and would end the JVM running the tests.
		sketch = Sketch.start(new Prototipo() {
			protected void exitActual() {
				exited = true;
			}
		});
	}

	@After
	public void close() {
		Sketch.stop(sketch);
		OracleFilter.resetQuantityDiff();
	}

	/**
	 * '0' picks the first listed device, the one picture in the camera folder, and 'P' starts the
	 * filters. The reversible filter is chosen after that, and two frames let it draw once.
	 */
	private void startFilters(nameFilter reversible) throws Exception {
		Sketch.key(sketch, '0');
		Sketch.key(sketch, 'P');
		Globals.setFilterReversible(reversible);
		Sketch.frames(sketch, 2);
	}

	private Object field(String name) throws Exception {
		return Sketch.get(sketch, name);
	}

	/** white text in the rows from top, 16 high */
	private boolean textAt(int top) {
		// Scans x 10..199 over 16 rows. Alpha is masked off, so any pixel whose RGB bits are all
		// set counts as text.
		for (int x = 10; x < 200; x++) {
			for (int y = top; y < top + 16; y++) {
				if ((sketch.get(x, y) & 0xffffff) == 0xffffff) {
					return true;
				}
			}
		}
		return false;
	}

	private int red(int x, int y) {
		// The picture is grey, so the red byte (bits 16-23 of ARGB) stands for every channel.
		return (sketch.get(x, y) >> 16) & 0xff;
	}

	@Test
	public void deviceMenuPicksACameraByItsDigit() throws Exception {
		assertTrue(textAt(6));
		// The bands at 368 and 418 are empty until a key writes into them, one for '5' and one for
		// 'x'.
		assertFalse(textAt(368) || textAt(418));
		Sketch.key(sketch, '5');
		assertTrue(textAt(368));
		Sketch.key(sketch, 'x');
		assertTrue(textAt(418));
		// a device that cannot be opened leaves the menu up for another digit
		new File("camera/picture.png").delete();
		Sketch.key(sketch, '0');
		Sketch.frames(sketch, 2);
		Sketch.picture(new File("camera/picture.png"));
		Sketch.key(sketch, '0');
		Sketch.frames(sketch, 2);
		// The ramp at x=320 gives 320*255/639 = 127 = 0x7f, opaque, so the unfiltered camera
		// picture is on screen after the second try.
		assertEquals(0xff7f7f7f, sketch.get(320, 100));
	}

	@Test
	public void keyPSavesTheCameraPictureAndStartsTheFilters() throws Exception {
		startFilters(nameFilter.RGB);
		assertTrue(new File("data/img0.jpg").exists());
		// After 'P' the camera is stopped, so available() turns false.
		assertFalse(((Camera) field("camera")).available());
		assertTrue((Integer) field("counterLife") > 0);
		// With all RGB offsets at zero, the filtered window keeps the ramp's 127.
		assertEquals(127, red(320, 100), 2);
		Sketch.key(sketch, 'P');
		assertTrue(new File("data/img1.jpg").exists());
	}

	@Test
	public void reversibleKeysMoveTheOffsetsAndTheFilterClamps() throws Exception {
		startFilters(nameFilter.RGB);
		// p adds 1 to offsets[0] and m takes 1 away (6-1 = 5), oo makes offsets[1] 2, and i then b
		// leaves offsets[2] at 0.
		for (char k : "ppppppmooib".toCharArray()) {
			Sketch.key(sketch, k);
		}
		float[] offsets = (float[]) field("offsets");
		assertEquals(5f, offsets[0], 0f);
		assertEquals(2f, offsets[1], 0f);
		assertEquals(0f, offsets[2], 0f);
		// 127 + 5 = 132 on the ramp.
		assertEquals(132, red(320, 100), 2);
		// At (60,260), 60/40 + 260/40 = 1 + 6 = 7 is odd, so this is a white square; 255 + 5 must
		// clamp to 255.
		assertEquals(255, red(60, 260));
	}

	@Test
	public void lightSensorDrivesHsbBrightnessAndDisablesItsKeys() throws Exception {
		Sketch.stop(sketch);
		// The sensor sends 2500, and a reading is divided by 50 (see RulesTest), so offsets[2] is
		// expected to reach 50.
		Process sensor = Sketch.lightSensor(2500);
		try {
			sketch = Sketch.start(new Prototipo());
			startFilters(nameFilter.HSB);
			// at the program's own rate the state stays REV, where the sensor is read, for 12 s
			sketch.frameRate(3);
			// Polls for at most 200 x 50 ms = 10 s until the reading has been applied.
			for (int i = 0; i < 200 && ((float[]) field("offsets"))[2] != 50f; i++) {
				Thread.sleep(50);
			}
			// 'b' would lower the brightness, so offsets[2] still being 50 afterwards shows the
			// key is ignored while the sensor drives it.
			Sketch.key(sketch, 'b');
			assertEquals(50f, ((float[]) field("offsets"))[2], 0f);
			// A brightness offset of 50 on the 127 grey is expected to saturate red to 255, within
			// 3.
			assertEquals(0xff, red(320, 100), 3);
		} finally {
			sensor.destroy();
		}
	}

	@Test
	public void oracleMovesOnFromRevOnlyAfterFrame36AndCatStays() throws Exception {
		// Lowering the CAT threshold 100 times makes the move to CAT happen within the run.
		for (int i = 0; i < 100; i++) {
			OracleFilter.decreaseThresholdCAT();
		}
		startFilters(nameFilter.RGB);
		int life = 0;
		// Polls with no sleep while the sketch thread advances counterLife. Every sample must show
		// REV until the count passes 36, and CAT once it reaches 82.
		while (life < 90) {
			Object state = field("currentState");
			life = (Integer) field("counterLife");
			assertTrue(state == State.REV || life > 36);
			assertTrue(state == State.CAT || life < 82);
		}
	}

	@Test
	public void difficultStateBlursStepsBackAndAHitReturnsToRev() throws Exception {
		startFilters(nameFilter.HSB);
		Globals.setFilterDifficult(nameFilter.BLUR);
		// The state is forced to DIF by reflection, skipping the oracle.
		Sketch.set(sketch, "currentState", State.DIF);
		Sketch.frames(sketch, 12);
		// noLoop and then a wait keep indexRangeBlur fixed while it is read. From here on, events
		// on the stopped sketch are handled at once.
		sketch.noLoop();
		Thread.sleep(200);
		int level = (Integer) field("indexRangeBlur");
		assertTrue(level >= 1);
		// img0 came from 'P', so img1 shows that another picture was saved during the DIF frames.
		assertTrue(new File("data/img1.jpg").exists());
		Sketch.key(sketch, 'q');
		assertEquals(level - 1, field("indexRangeBlur"));

		// A click at x=0 misses the target and leaves the state at DIF.
		Sketch.click(sketch, 0, 100);
		assertEquals(State.DIF, field("currentState"));
		float missTone = (Float) Sketch.get(Sketch.get(field("sound"), "myWave"), "frequency");
		float target = (Float) field("targetBright");
		// Scaling by 6.39 puts a targetBright of 100 at x=639, the last column of the 640-wide
		// window.
		Sketch.click(sketch, Math.round(target * 6.39f), 100);
		assertTrue((Float) Sketch.get(Sketch.get(field("sound"), "myWave"), "frequency") > missTone);
		// A hit plays a higher tone than a miss, returns to REV and clears the blur level.
		assertEquals(State.REV, field("currentState"));
		assertEquals(0, field("indexRangeBlur"));
	}

	@Test
	public void catastrophicFiltersChangeMorePixelsEachFrame() throws Exception {
		startFilters(nameFilter.RGB);
		Sketch.set(sketch, "currentState", State.CAT);
		// Field names and filter names are parallel arrays indexed by f.
		String[] fields = {"filtroRANDOMCHANGERGB", "filtroRANDOMEXCHANGE"};
		nameFilter[] names = {nameFilter.RANDOMCHANGERGB, nameFilter.RANDOMEXCHANGE};
		for (int f = 0; f < 2; f++) {
			Globals.setFilterCatastrophic(names[f]);
			Sketch.frames(sketch, 3);
			// range is read after 3 frames and must have grown after 3 more.
			int range = (Integer) Sketch.get(field(fields[f]), "range");
			Sketch.frames(sketch, 3);
			assertTrue((Integer) Sketch.get(field(fields[f]), "range") > range);
			// More than 100 sampled pixels of the lower squares must differ from the black and
			// white pattern by over 100.
			assertTrue(Sketch.changed(sketch) > 100);
		}
	}

	@Test
	public void keyZStoresTheWindow() throws Exception {
		startFilters(nameFilter.RGB);
		Sketch.key(sketch, 'z');
		assertTrue(new File("data/imgStored.jpg").exists());
		// Reads the saved JPEG back. The tolerance of 3 allows for compression.
		assertEquals(127, (sketch.loadImage("data/imgStored.jpg").get(320, 100) >> 16) & 0xff, 3);
	}

	@Test
	public void keyARestartsTheCameraAndResetsTheState() throws Exception {
		startFilters(nameFilter.RGB);
		// 'p' moves offsets[0] to 1, so the reset to 0 is visible.
		Sketch.key(sketch, 'p');
		Globals.setFilterCatastrophic(nameFilter.RANDOMEXCHANGE);
		Sketch.set(sketch, "currentState", State.CAT);
		Sketch.key(sketch, 'a');
		assertEquals(State.REV, field("currentState"));
		assertEquals(0, field("counterLife"));
		assertEquals(0f, ((float[]) field("offsets"))[0], 0f);
		assertTrue(((Camera) field("camera")).available());
		Sketch.frames(sketch, 2);
		// After the reset the camera is running again, and two frames show the unfiltered picture.
		assertEquals(0xff7f7f7f, sketch.get(320, 100));
	}

	@Test
	public void enterEndsTheProgram() throws Exception {
		Sketch.key(sketch, '0');
		// '0' first leaves the device menu. The sleep gives the exit time to run.
		Sketch.key(sketch, '\n');
		Thread.sleep(500);
		assertTrue(exited);
	}
}
