/*
 * Holds constants shared by the sketches, such as window size and frame rate. It also holds three
 * static filter slots, one per State, which OracleFilter fills.
 */
package common;

import filters.nameFilter;

public class Globals {

	public static final int frameRate = 3;
	public static final int initialTime = 3; // secondi
	public static final int sizeHeight = 480,
			sizeWidth = 640;
	/**
	 * Divisor that PortSerial.readValuePortLight applies to each raw sensor reading, so a reading
	 * of 100 becomes 2.0.
	 */
	public static final int approxValueLight = 50;
	public static final float blurMax = 50f;

	/**
	 * Static, so each slot is null until its setter runs.
	 */
	private static nameFilter filterDifficult, filterCatastrofic,
			filterReversible;

	// ---------------------------------------------------------------------------------------------
	public static void setFilterReversible(nameFilter filter) {
		filterReversible = filter;
	}

	// ---------------------------------------------------------------------------------------------
	public static nameFilter getFilterReversible() {
		return filterReversible;
	}

	// ---------------------------------------------------------------------------------------------
	public static void setFilterDifficult(nameFilter filter) {
		filterDifficult = filter;
	}

	// ---------------------------------------------------------------------------------------------
	public static nameFilter getFilterDifficult() {
		return filterDifficult;
	}

	// ---------------------------------------------------------------------------------------------
	public static void setFilterCatastrophic(nameFilter filter) {
		filterCatastrofic = filter;
	}

	// ---------------------------------------------------------------------------------------------
	public static nameFilter getFilterCatastrophic() {
		return filterCatastrofic;
	}

}
