/*
 * The contract a host uses to drive any filter. setImage gives the source picture and setValues
 * the parameters. applyFilterSize and applyFilterImage paint into a host applet. getFilter and
 * getColorMode tell which filter it is and which colour mode it reports.
 */
package filters;

import processing.core.PApplet;
import processing.core.PImage;

public interface iFilter {

	// -------------------------------------------------------------------------
	public void setImage(PImage image);

	// -------------------------------------------------------------------------
	public void setValues(float[] values);

	// -------------------------------------------------------------------------
	public void applyFilterSize(PApplet applet, float[] values);

	// -------------------------------------------------------------------------
	public void applyFilterImage(PApplet applet, float[] values);

	// -------------------------------------------------------------------------
	public nameFilter getFilter();

	// -------------------------------------------------------------------------
	public ColorMode getColorMode();
}
