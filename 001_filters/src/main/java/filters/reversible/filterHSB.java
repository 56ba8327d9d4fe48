/*
 * Shifts the hue, saturation and brightness of each pixel of a loaded image by three offsets and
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

public class filterHSB extends PApplet implements iFilter {
	private PImage img;
	private float[] deltaHSB= new float[]{0,0,0};
	private float maxH= 360,maxS=100,maxB=100;
	private float minH= 0,minS=0,minB=0;
	
	@Override
	public void applyFilterSize(PApplet appl, float[] arrValue) {
		
	}

	@Override
	public void applyFilterImage(PApplet appl, float[] arrValue) {
		int loc=0;
		Float h,s,b;
		for(int x = 0; x < appl.width ; x++){
			for(int y = 0; y < appl.height ; y++){
				loc= x + y*	this.img.width;
				// The answers follow the colorMode set in setup: hue runs 0 to 360, saturation and
				// brightness 0 to 100.
				h=appl.hue(this.img.pixels[loc]);
				s=appl.saturation(this.img.pixels[loc]);
				b=appl.brightness(this.img.pixels[loc]);
				// Each channel is clamped after its shift. For example, a hue of 350 plus 20 gives
				// 370, which is held at 360.
				h=h+arrValue[0];
				if(h>maxH)
					h=maxH;
				else if(h<minH)
					h=minH;
				s=s+arrValue[1];
				if(s>maxS)
					s=maxS;
				else if(s<minS)
					s=minS;
				b=b+arrValue[2];
				if(b>maxB)
					b=maxB;
				else if(b<minB)
					b=minB;
				appl.pixels[(y)*appl.width+x]=appl.color(h,s,b);
				
			}
		}
		appl.updatePixels();
	}
	
	@Override
	public nameFilter getFilter() {
		return nameFilter.HSB;
	}
	
	@Override
	public void setImage(PImage imagine) {
		this.img=imagine;
		this.img.loadPixels();
	}

	@Override
	public void keyPressed(){
		// Each key moves one offset by 1, kept within minus and plus that channel's maximum: n and
		// o for hue, m and p for saturation, b and i for brightness.
		switch(key){
			case 'n':
				if(deltaHSB[0]>(-maxH))
					deltaHSB[0]--;
				break;
			case 'o':
				if(deltaHSB[0]<(maxH))
					deltaHSB[0]++;
				break;
			case 'm':
				if(deltaHSB[1]>(-maxS))
					deltaHSB[1]--;
				break;
			case 'p':
				if(deltaHSB[1]<(maxS))
					deltaHSB[1]++;
				break;
			case 'b':
				if(deltaHSB[2]>(-maxB))
					deltaHSB[2]--;
				break;
			case 'i':
				if(deltaHSB[2]<(maxB))
					deltaHSB[2]++;
		}
	}	
	
	
	@Override
	public void setup() {
		size(Globals.sizeWidth,Globals.sizeHeight);
		loadPixels();
		img=loadImage("./data/img0.jpg");
		this.img.loadPixels();
		colorMode(HSB, maxH, maxS, maxB);
	}

	@Override
	public void draw() {
		applyFilterImage(this, deltaHSB);
	}

	@Override
	public void setValues(float[] values) {
		// The caller's array itself is kept, so later key presses change it.
		this.deltaHSB=values;
	}
	
	@Override
	public ColorMode getColorMode() {
		return ColorMode.HSB;
	}
	
}
