/*
 * Shifts the red, green and blue channels of each pixel of a loaded image by three offsets and
 * redraws every frame. Key presses change the offsets, and draw() passes them to applyFilterImage.
 * That method reads the source pixels, which it never writes, and fills the sketch's pixels, so a
 * shift can be undone. The image's pixels must be loaded by setup or setImage before the first
 * frame.
 */
package filters.reversible;

import common.Globals;

import filters.ColorMode;
import filters.iFilter;
import filters.nameFilter;

import processing.core.PApplet;
import processing.core.PImage;

public class filterRGB extends PApplet implements iFilter {
	private PImage img;
	private float[] deltaRGB= new float[]{0,0,0};
	private float maxR= 255,maxG=255,maxB=255;
	private float minR= 0,minG=0,minB=0;
	
	@Override
	public void applyFilterSize(PApplet appl, float[] arrValue) {
		
	}

	@Override
	public void applyFilterImage(PApplet appl, float[] arrValue) {
		int loc=0;
		Float r,g,b;
		for(int x = 0; x < appl.width ; x++){
			for(int y = 0; y < appl.height ; y++){
				loc= x + y*	this.img.width;
				// red(), green() and blue() answer on the 0 to 255 scale set by colorMode in
				// setup.
				r=appl.red(this.img.pixels[loc]);
				g=appl.green(this.img.pixels[loc]);
				b=appl.blue(this.img.pixels[loc]);
				// Each channel is clamped after its shift. For example, a red of 250 plus 10 gives
				// 260, which is held at 255.
				r=r+arrValue[0];
				if(r>maxR)
					r=maxR;
				else if(r<minR)
					r=minR;
				g=g+arrValue[1];
				if(g>maxG)
					g=maxG;
				else if(g<minG)
					g=minG;
				b=b+arrValue[2];
				if(b>maxB)
					b=maxB;
				else if(b<minB)
					b=minB;
				appl.pixels[(y)*appl.width+x]=appl.color(r,g,b);
				
			}
		}
		appl.updatePixels();
	}
	
	@Override
	public nameFilter getFilter() {
		return nameFilter.RGB;
	}
	
	@Override
	public void setImage(PImage imagine) {
		this.img=imagine;
		this.img.loadPixels();
	}

	@Override
	public void keyPressed(){
		// Each key moves one offset by 1, kept within minus and plus 255: n and o for red, m and p
		// for green, b and i for blue.
		switch(key){
			case 'n':
				if(deltaRGB[0]>(-maxR))
					deltaRGB[0]--;
				break;
			case 'o':
				if(deltaRGB[0]<(maxR))
					deltaRGB[0]++;
				break;
			case 'm':
				if(deltaRGB[1]>(-maxG))
					deltaRGB[1]--;
				break;
			case 'p':
				if(deltaRGB[1]<(maxG))
					deltaRGB[1]++;
				break;
			case 'b':
				if(deltaRGB[2]>(-maxB))
					deltaRGB[2]--;
				break;
			case 'i':
				if(deltaRGB[2]<(maxB))
					deltaRGB[2]++;
		}
	}	
	
	
	@Override
	public void setup() {
		size(Globals.sizeWidth,Globals.sizeHeight);
		loadPixels();
		img=loadImage("./data/img0.jpg");
		this.img.loadPixels();
		colorMode(RGB, maxR, maxG, maxB);
	}

	@Override
	public void draw() {
		applyFilterImage(this, deltaRGB);
	}

	@Override
	public void setValues(float[] values) {
		// The caller's array itself is kept, so later key presses change it.
		this.deltaRGB=values;
	}

	@Override
	public ColorMode getColorMode() {
		return ColorMode.RGB;
	}


}
