/*
 * Shows an image blurred in steps. setup loads one picture, and every few seconds draw() takes the
 * next radius from range and blurs the stored image. The loop stops once every radius has been
 * used. Through iFilter, other code can instead blur a whole canvas or the stored image.
 */
package filters.difficult;

import common.Globals;

import filters.ColorMode;
import filters.iFilter;
import filters.nameFilter;

import processing.core.PApplet;
import processing.core.PImage;

public class filterBLUR extends PApplet implements iFilter{
	private PImage img;
	private int indexRangeBlur=-1;
	private float[] range =new float[]{0.0f, 1.0f, 2.0f, 3.0f, 4.0f, 5.0f, 6.0f, 7.0f, 8.0f, 9.0f, 10.0f, 12.0f, 14.0f, 16.0f, 18.0f, 20.0f, 23.0f, 26.0f, 29.0f, 32.0f, 36.0f, 40.0f, 45.0f, 50.0f};
	private int framerate = 3;
	private int seconds=3;
	private int countTotalFrame=-1;
	
	public filterBLUR(){
		super();
	}
	
	public filterBLUR(PImage imagine){
		this.img=imagine;
	}
	
	@Override
	public void applyFilterSize(PApplet appl, float[] value){
			appl.filter(BLUR, value[0]);
	}
	@Override
	public void setImage(PImage imagine) {
		this.img=imagine;
	}

	@Override
	public nameFilter getFilter() {
		return nameFilter.BLUR;
	}

	@Override
	public void setup() {
		size(Globals.sizeWidth,Globals.sizeHeight);
		frameRate(framerate);
		img=loadImage("./data/img0.jpg");
		image(img,0,0);
	}

	@Override
	public void draw() {
		countTotalFrame++;
		// At 3 fps for 3 seconds the step advances every 9 frames. The first call lifts the count
		// from -1 to 0 and uses radius 0. The count is then reset and reaches 9 again three
		// seconds later.
		if((countTotalFrame%(seconds*framerate))==0){
			indexRangeBlur++;
			if(indexRangeBlur==range.length){
				noLoop();
				return;
		}else{
		countTotalFrame=0;
		image(img,0,0);
		float[] value= new float[1];
		value[0]=range[indexRangeBlur];
		if(indexRangeBlur<range.length)
			this.applyFilterImage(this, value);
		}
		}
	}

	@Override
	public void applyFilterImage(PApplet appl, float[] arrValue) {
		// img is filtered in place, so each step blurs the result of the earlier ones.
		this.img.filter(BLUR, arrValue[0]);
		appl.image(img, 0,0);	
	}

	@Override
	public void setValues(float[] values) {
		this.range=values;
		
	}

	@Override
	public ColorMode getColorMode() {
		return ColorMode.NN;
	}

	
	
}
