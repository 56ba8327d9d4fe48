/*
 * Reads a light-sensor value sent as text over a serial port at 9600 baud. createPort opens the
 * port. readPortLight parses whatever text is buffered as a float, giving 0 when there is no port,
 * no data or unparsable text, and readValuePortLight scales that by Globals.approxValueLight.
 */
package common;

import processing.core.PApplet;
import processing.serial.Serial;

public class PortSerial extends PApplet {
	// ------------------------------------------------------------------
	private String valueSensorLight;

	private Serial port;
	private boolean portAvailable = false;

	// ------------------------------------------------------------------
	public PortSerial() {

	}

	// ------------------------------------------------------------------
	public boolean available() {
		return portAvailable;
	}

	// ------------------------------------------------------------------
	public void createPort(PApplet applet) {

		try {
			String[] portsName = Serial.list();
			// The second listed port is used, so fewer than two ports leave portAvailable false.
			if (portsName.length > 1) {
				String portName = portsName[1];
				if (portName != null) {
					port = new Serial(applet, portName, 9600);
					portAvailable = true;
				}
			}
		} catch (Exception e) {

		}
	}

	// ------------------------------------------------------------------
	public float readValuePortLight(float ret) {
		// 1. read value from serial port
		float valPort = readPortLight();
		// 2. valuelight - normalize
		valPort = valPort / Globals.approxValueLight;
		// 3. keep previous value when nothing was read
		ret = valPort != 0.0f ? valPort : ret;

		// Example: "100" gives 100 / 50 = 2.0, while a 0 result, read or not, returns the caller's
		// ret unchanged.
		return ret;
	}

	// ------------------------------------------------------------------
	public float readPortLight() {
		try {
			if (portAvailable) {
				if (port.available() > 0) {
					valueSensorLight = port.readString();

					return Float.parseFloat(valueSensorLight);
				}
			}
		} catch (Exception e) {

		}

		return 0.0f;
	}

	// ------------------------------------------------------------------
	public void setup() {
		size(Globals.sizeWidth, Globals.sizeHeight);
		createPort(this);
	}

	public void draw() {

	}
}
