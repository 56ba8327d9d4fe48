import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;

import javax.imageio.ImageIO;

import processing.core.PApplet;
import processing.event.KeyEvent;
import processing.event.MouseEvent;

/**
 * Starts sketches as Processing's launcher does, in the folder that holds data/, and hands them
 * events that their own thread dispatches.
 */
class Sketch {
	static final File data = new File("data");

	static <T extends PApplet> T start(T applet) throws Exception {
		PApplet.runSketch(new String[] {applet.getClass().getName()}, applet);
		frames(applet, 2);
		applet.frameRate(60);
		return applet;
	}

	static void frames(PApplet applet, int n) throws Exception {
		int target = applet.frameCount + n;
		long end = System.currentTimeMillis() + 20000;
		while (applet.frameCount < target && !applet.finished && System.currentTimeMillis() < end) {
			Thread.sleep(5);
		}
	}

	static void key(PApplet applet, char k) throws Exception {
		applet.postEvent(new KeyEvent(null, 0, KeyEvent.PRESS, 0, k, 0));
		afterEvent(applet);
	}

	static void click(PApplet applet, int x, int y) throws Exception {
		applet.postEvent(new MouseEvent(null, 0, MouseEvent.PRESS, 0, x, y, PApplet.LEFT, 1));
		afterEvent(applet);
	}

	/** A looping sketch handles the event on its next frame, a stopped one at once */
	private static void afterEvent(PApplet applet) throws Exception {
		if ((Boolean) get(applet, "looping")) {
			frames(applet, 2);
		}
	}

	static void stop(PApplet applet) {
		applet.dispose();
		applet.frame.dispose();
	}

	static Object get(Object o, String name) throws Exception {
		return field(o, name).get(o);
	}

	static void set(Object o, String name, Object value) throws Exception {
		field(o, name).set(o, value);
	}

	private static Field field(Object o, String name) throws Exception {
		Class<?> c = o instanceof Class ? (Class<?>) o : o.getClass();
		while (true) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f;
			} catch (NoSuchFieldException e) {
				c = c.getSuperclass();
			}
		}
	}

	/** 640x480: a grey ramp over x in the upper half, black and white squares in the lower half */
	static File picture(File file) throws Exception {
		BufferedImage img = new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 640; x++) {
			for (int y = 0; y < 480; y++) {
				int v = y < 240 ? x * 255 / 639 : ((x / 40 + y / 40) % 2) * 255;
				img.setRGB(x, y, v * 0x010101);
			}
		}
		file.getParentFile().mkdirs();
		ImageIO.write(img, file.getName().endsWith("png") ? "png" : "jpg", file);
		return file;
	}

	/** pixels of the lower half that a filter moved or changed from the black and white squares */
	static int changed(PApplet applet) {
		int changed = 0;
		for (int x = 0; x < 640; x++) {
			for (int y = 240; y < 480; y += 8) {
				int red = (applet.get(x, y) >> 16) & 0xff;
				changed += Math.abs(red - (x / 40 + y / 40) % 2 * 255) > 100 ? 1 : 0;
			}
		}
		return changed;
	}

	/** The light-sensor stand-in, sending value */
	static Process lightSensor(int value) throws Exception {
		File[] ports = {new File("/dev/ttyUSB0"), new File("/dev/ttyUSB1")};
		while (ports[0].exists() || ports[1].exists()) {
			Thread.sleep(50);
		}
		Process p = new ProcessBuilder("../../stubs/light-sensor", "" + value).inheritIO().start();
		while (!ports[0].exists() || !ports[1].exists()) {
			Thread.sleep(50);
		}
		return p;
	}
}
