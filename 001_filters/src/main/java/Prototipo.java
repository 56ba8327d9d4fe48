/*
 * Runs a Processing sketch that shows a camera-chosen or saved image and puts it through three
 * tiers of filters: reversible colour offsets, a timed blur, and catastrophic random changes. The
 * constructor groups the filters into three maps, and loadImageOnFilter feeds the current image to
 * all of them. Each frame, draw advances a life counter, asks OracleFilter for the next State
 * every 9 frames, and applyFilter runs the filter for that state. Keys, the mouse and a serial
 * light value change offsets and the blur step. The 'a' key resets the shared counters through
 * resetApplet.
 */
import common.Camera;
import common.Globals;
import common.Image;
import common.PortSerial;
import common.Sound;
import common.State;

import filters.ColorMode;
import filters.OracleFilter;
import filters.catastrophic.filterRandomChangeRGB;
import filters.catastrophic.filterRandomExchange;
import filters.difficult.filterBLUR;
import filters.iFilter;
import filters.nameFilter;
import filters.reversible.filterHSB;
import filters.reversible.filterRGB;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import processing.core.PApplet;
import processing.core.PFont;
import processing.core.PImage;

public class Prototipo extends PApplet {

	/**
	 * The image the filters work on; it is reloaded from the saved copy whenever a fresh,
	 * unfiltered base is needed.
	 */
	private PImage img;
	private Camera camera;
	private Image image;
	private Sound sound;
	private PortSerial portSerial;

	//FILTRI
	private filterBLUR filtroBLUR;
	private filterHSB filtroHSB;
	private filterRGB filtroRGB;
	private filterRandomChangeRGB filtroRANDOMCHANGERGB;
	private filterRandomExchange filtroRANDOMEXCHANGE;

	//COLLEZIONI DI FILTRI
	private HashMap<nameFilter, iFilter> filRev = new HashMap<nameFilter, iFilter>();
	private HashMap<nameFilter, iFilter> filDif = new HashMap<nameFilter, iFilter>();
	private HashMap<nameFilter, iFilter> filCat = new HashMap<nameFilter, iFilter>();

	//HSB Limits
	private int limitHue = 360;
	/**
	 * Each limit is both the colorMode maximum for its channel and the bound for its offset, so
	 * incArrayValue and decArrayValue keep an offset within -limit..+limit.
	 */
	private int limitSaturation = 100;
	private int limitBrigthness = 100;

	//RGB Limits
	private int limitRed = 255;
	private int limitGreen = 255;
	private int limitBlue = 100;

	/**
	 * Step added to or taken from an offset on each key press.
	 */
	private int increment = 1;

	/**
	 * The tier applyFilter runs; OracleFilter replaces it every 9 frames, and a correct mouse
	 * guess or resetApplet puts it back to REV.
	 */
	private State currentState = State.REV;

	/**
	 * Counts filtered frames; draw consults OracleFilter whenever this reaches a multiple of 9.
	 */
	private int counterLife = 0;

	/**
	 * True while the camera menu is on screen, so keyPressed treats the next key as a device
	 * number.
	 */
	private boolean bWrite = false;
	private boolean bStart = false;

	private boolean bDebug = false;
	/**
	 * Set once effettoBlurDraw has saved the screen as the blur base, so the snapshot is taken
	 * only on the first DIF frame.
	 */
	private boolean saveImageForBlur = false;

	private String[] devices;

	/**
	 * Both start at -1, so the first effettoBlurDraw call moves the counter to 0, which is a
	 * multiple of 9, and steps straight to blur index 0.
	 */
	private int countTotalFrameForBlur = -1;
	private int indexRangeBlur         = -1;
	/**
	 * Zero means no target yet; mousePressed then draws one, and it stays until resetApplet clears
	 * it.
	 */
	private float targetBright = 0;
	/**
	 * Divisor that turns a brightness gap into a 0..1 fraction for the tone exponent.
	 */
	private float brightnessMax = 100;
	// index 0: hue/red offset, index 1: saturation/green offset,
	// index 2: brightness/blue offset
	private float[] offsets = {0,0,0};

	public Prototipo(){
		camera = new Camera();
		image = new Image();
		sound = new Sound();
		portSerial = new PortSerial();

		filtroBLUR = new filterBLUR();
		filtroHSB = new filterHSB();
		filtroRGB = new filterRGB();
		filtroRANDOMCHANGERGB = new filterRandomChangeRGB();
		filtroRANDOMEXCHANGE = new filterRandomExchange();

		// Every filter is also kept in a map by tier, so loadImageOnFilter can hand a new image to
		// all of them without naming each one.
		filRev.put(nameFilter.HSB, filtroHSB);
		filRev.put(nameFilter.RGB, filtroRGB);

		filDif.put(nameFilter.BLUR, filtroBLUR);

		filCat.put(nameFilter.RANDOMCHANGERGB, filtroRANDOMCHANGERGB);
		filCat.put(nameFilter.RANDOMEXCHANGE, filtroRANDOMEXCHANGE);
	}

	public void setup(){
		size(Globals.sizeWidth, Globals.sizeHeight);

		// In debug mode a saved image is loaded and filtering starts at once. Otherwise the device
		// list is drawn, and nothing is filtered until a valid digit starts a camera.
		if(bDebug){
			setup_bDebug_true();
		}
		else{
			devices = Camera.getDevices();
			write(this, devices);
		}

		frameRate(Globals.frameRate);

		sound.createSound(200);
		portSerial.createPort(this);

		OracleFilter.setInitialState();

		// Loads the sketch's pixel array so the filters can read and write the screen.
		loadPixels();
	}

	// blur radius for each step of the difficult phase
	private float[] rangeBlur = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 12, 14, 16,
			18, 20, 23, 26, 29, 32, 36, 40, 45, 50};

	public void setup_bDebug_true(){
		image.setIndexImage(0);
		img = image.loadImageSaved(this, true);
		bStart = true;
		loadImageOnFilter();
	}

	public void draw() {
		// Filters run only while the camera reports no frame, for instance after 'P' has called
		// stopCamera.
		if(bStart){
			if (camera.available()) {
				camera.readCamera(this);
			}
			else{
				counterLife++;
				if(counterLife % 9 == 0){
					currentState = OracleFilter.newState(currentState, counterLife);
				}
				applyFilter(currentState);
			}
		}
	}

	private void setColorMode(ColorMode c){
		switch(c){
			case HSB: colorMode(HSB, limitHue, limitSaturation, limitBrigthness); break;
			case RGB: colorMode(RGB, limitRed, limitGreen, limitBlue); break;
		}
	}

	private void applyFilter(State currentState){
		switch(currentState){
			case REV:
				switch(Globals.getFilterReversible()){
					case HSB: 	setColorMode(filtroHSB.getColorMode());

								// When the serial port has data, the light reading replaces the
								// brightness offset; this is why the 'i' and 'b' keys are ignored
								// then.
								if(portSerial.available()){
									offsets[2] = portSerial.readValuePortLight(offsets[2]);
								}

								filtroHSB.applyFilterImage(this, offsets); break;
					case RGB: 	setColorMode(filtroRGB.getColorMode());
								filtroRGB.applyFilterImage(this, offsets); break;
				}
				break;
			case DIF:
				switch(Globals.getFilterDifficult()){
					case BLUR:
						effettoBlurDraw(); break;
					}
				break;
			case CAT:
				switch(Globals.getFilterCatastrophic()){
					case RANDOMEXCHANGE:
						filtroRANDOMEXCHANGE.applyFilterSize(this, null); break;
					case RANDOMCHANGERGB:
						setColorMode(filtroRANDOMCHANGERGB.getColorMode());
						filtroRANDOMCHANGERGB.applyFilterSize(this, null); break;
				}
				break;
		}
	}

	private void loadImageOnFilter(){
		Collection<nameFilter> col = filRev.keySet();
		Iterator<nameFilter> iteKey = col.iterator();
		while(iteKey.hasNext()){
			iFilter filter = filRev.get(iteKey.next());
			// All three loops give every filter the same img reference.
			filter.setImage(img);
		}
		col = filDif.keySet();
		iteKey = col.iterator();
		while(iteKey.hasNext()){
			iFilter filter = filDif.get(iteKey.next());
			filter.setImage(img);
		}
		col = filCat.keySet();
		iteKey = col.iterator();
		while(iteKey.hasNext()){
			iFilter filter = filCat.get(iteKey.next());
			filter.setImage(img);
		}
	}

	public void keyPressed(){
		if(bWrite){
			String strKey = "" + key;
			int ind = 0;
			try{
				// Only a single key character is parsed, so only devices 0 to 9 can be picked. A
				// letter raises NumberFormatException and shows the catch message.
				ind = Integer.parseInt(strKey);
				if(ind < devices.length && ind >= 0){
					Camera.setIndexDevice(ind);
					camera.createCamera(this);
					bStart = camera.available();
					// The menu stays active if the chosen camera does not come up.
					bWrite = !bStart;
				}
				else{
					PFont myFont = createFont("FFScala", 14);
					textFont(myFont);
					text("Premere un numero del Menù!!!", 10, height - 100);
				}
			}
			catch(Exception e){
				PFont myFont = createFont("FFScala", 14);
				textFont(myFont);
				text("Premere un numero!!!", 10, height - 50);
			}
		}
		else {
			switch (key) {
			case '\n':
				exit();
				break;
			case 'z':
				image.storeImage(this);
				break;
			// Saves the current camera frame, stops the camera and makes that saved image the base
			// for every filter.
			case 'P':
				image.saveImage(this, camera);
				camera.stopCamera();
				img = image.loadImageSaved(this, false);
				loadImageOnFilter();
				break;
			case 'a':
				// Drawing is paused while the camera or debug image is rebuilt and the state is
				// reset, then resumed.
				noLoop();
				if (bDebug) {
					setup_bDebug_true();
				} else {
					if (camera.available()) {
						camera.stopCamera();
					}
					camera.createCamera(this);
					image.resetIndexImageForSave();
				}
				resetApplet();
				loop();
				break;
			}
			
			// These run after the switch for every key, so each key is also checked against the
			// DIF and REV handlers.
			keyPressedFilterDifficultBlur(key);
			keyPressedFilterReversible(key);
		}
	}

	private void keyPressedFilterDifficultBlur(char k){
		if(currentState.equals(State.DIF)){
			switch (k) {
					// Steps back one blur level, restarts the 9-frame timer and lowers the
					// catastrophe threshold; this does nothing at level 0.
					case 'q': if(indexRangeBlur > 0){
										indexRangeBlur--;
										OracleFilter.decreaseThresholdCAT();
										countTotalFrameForBlur = 0;
										setFilterBlur();
									}
									break;
			}
		}
	}

	private void setFilterBlur(){
		float[] value = new float[1];
		// The blur is always applied to a fresh reload of the saved image, so levels replace each
		// other instead of stacking.
		if(indexRangeBlur < rangeBlur.length){
			img = image.loadImageSaved(this, false);
			filtroBLUR.setImage(img);
			value[0] = rangeBlur[indexRangeBlur];
			filtroBLUR.applyFilterSize(this, value);
		}
	}

	/**
	 * Same as the overload above, but with an explicit radius and no range check.
	 */
	private void setFilterBlur(float blurValue){
		float[] value = new float[1];
		img = image.loadImageSaved(this, false);
		filtroBLUR.setImage(img);
		value[0] = blurValue;
		filtroBLUR.applyFilterSize(this, value);
	}

	private void resetApplet(){
		currentState = State.REV;
		counterLife = 0;
		countTotalFrameForBlur = -1;
		indexRangeBlur = -1;
		targetBright = 0;
		OracleFilter.resetQuantityDiff();

		// A new zeroed array puts all three channel offsets back to zero.
		offsets = new float[3];
		saveImageForBlur = false;
	}

	public void keyPressedFilterReversible(char k){

		if(currentState.equals(State.REV)){

			switch (k) {
			case 'p':
				switch(Globals.getFilterReversible()){
					case HSB: incArrayValue(0, limitHue); break;
					case RGB: incArrayValue(0, limitRed); break;
				}
				break;
			case 'm':
				switch(Globals.getFilterReversible()){
					case HSB: decArrayValue(0, limitHue); break;
					case RGB: decArrayValue(0, limitRed); break;
				}
				break;
			case 'o':
				switch(Globals.getFilterReversible()){
					case HSB: incArrayValue(1, limitSaturation); break;
					case RGB: incArrayValue(1, limitGreen); break;
				}
				break;
			case 'n':
				switch(Globals.getFilterReversible()){
					case HSB: decArrayValue(1, limitSaturation); break;
					case RGB: decArrayValue(1, limitGreen); break;
				}
				break;
			case 'i':
				switch(Globals.getFilterReversible()){
					// In HSB mode the serial light value owns brightness when the port has data,
					// so the keys only change it without the port.
					case HSB: if(!portSerial.available()){
										incArrayValue(2, limitBrigthness);
									}
									break;
									case RGB: incArrayValue(2, limitBlue); break;
				}
				break;
			case 'b':
				switch(Globals.getFilterReversible()){
					case HSB: if(!portSerial.available()){
										decArrayValue(2, limitBrigthness);
									}
									break;
									case RGB: decArrayValue(2, limitBlue); break;
				}
				break;
			}
		}
	}

	private void incArrayValue(int index, int limit){
		// Only checks before stepping; with a step of 1 and whole-number limits, an offset stops
		// at exactly the limit, for example 360 for hue.
		if(offsets[index] < limit){
			offsets[index] += increment;
		}
	}

	private void decArrayValue(int index, int limit){
		if(offsets[index] > -limit){
			offsets[index] -= increment;
		}
	}

	public void mousePressed(){
		if(currentState.equals(State.DIF)){
			// Once the blur has run past its last level, clicks do nothing.
			if(indexRangeBlur != rangeBlur.length) {
				float esponente = 0;
				float frequency = 0;
				if(targetBright == 0){
					targetBright = random(10, 90);
				}

				// the closer the clicked brightness is to the target, the higher the tone
				float luminositaPunto = brightness(img.pixels[mouseY * width + mouseX]);
				// The exponent falls from 10 as the clicked point gets further from the target.
				// For example, a target of 50 and a brightness of 50 give 2^10 times the factor,
				// while a brightness of 100 gives 2^5.
				esponente = (1 - (abs(targetBright - luminositaPunto) / brightnessMax)) * 10;
				frequency = pow(2, esponente) * Sound.FattoreMoltiplicativoMaxFrequency;
				sound.setFrequencyAndPlay(frequency, 3000);

				// A hit must fall strictly within 7 of the target.
				if(luminositaPunto > (targetBright - 7) && luminositaPunto < (targetBright + 7)){
					offsets = new float[3];
					// Roughly halves the blur reached so far: level 10 becomes 4, and any level of
					// 3 or less becomes 0. It then applies that blur once before returning to REV.
					if(indexRangeBlur > 3){
						indexRangeBlur = (indexRangeBlur / 2) - 1;
					}
					else{
						indexRangeBlur = 0;
					}
					setFilterBlur();
					indexRangeBlur = 0;
					counterLife = 0;
					currentState = State.REV;

					// The current, partly blurred screen becomes the new saved base for every
					// filter.
					image.subIndexImageForSave();
					image.saveImage(this, null);
					saveImageForBlur = false;
					img = image.loadImageSaved(this, false);
					image(img, 0, 0);
					loadImageOnFilter();
				}
			}
		}
	}

	private void effettoBlurDraw(){
		
		if(!saveImageForBlur){
			// The base is always saved under index 0, so each DIF phase overwrites the same slot.
			if(image.getIndexImage() >= 1){
				image.setIndexImage(0);
			}
			image.saveImage(this, null);
			img = image.loadImageSaved(this, false);
			loadImageOnFilter();
			saveImageForBlur = true;
		}
		countTotalFrameForBlur++;
		// Each blur level is held for 9 frames. After level 23, the index reaches 24, the length
		// of rangeBlur, and the sketch stops looping.
		if(countTotalFrameForBlur % 9 == 0) {
			indexRangeBlur++;
			println("effettoBlurDraw -> indexRangeBlur = " + indexRangeBlur);
			if(indexRangeBlur >= rangeBlur.length){
				noLoop();
			}
			else{
				countTotalFrameForBlur = 0;
				setFilterBlur();
			}
		}
	}

	/**
	 * Draws one "index: device" line every 50 pixels, then switches keyPressed into
	 * device-selection mode.
	 */
	private void write(PApplet applet, String[] value){
		int y = 20;
		int x = 10;
		int delta_y = 50;
		String strMessage = ": Per selezionare ";
		PFont myFont = applet.createFont("FFScala", 14);
		applet.textFont(myFont);
		   for(int i = 0; i < value.length; i++) {
		     applet.text(i + strMessage + value[i], x, y);
		     y += delta_y;
		   }
		bWrite = true;
	}

	public static void main(String[] args){
		// Starts the sketch through Processing, using this class's name.
		PApplet.main(new String[] {Prototipo.class.getName()});
	}
}
