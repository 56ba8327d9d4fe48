/*
 * Decides, by random draws, when the life cycle moves from REV to DIF to CAT, and on each move
 * stores in Globals which filter that state uses. All state is static. Fixed counter limits allow
 * a move only after enough life, and two thresholds, 0.75 for DIF and 0.99 for CAT, set how high a
 * draw must be. CAT never changes once reached. setInitialState picks the HSB or RGB reversible
 * filter with equal odds.
 */
package filters;

import common.Globals;
import common.State;

import java.util.Random;

public class OracleFilter {
	private final static double quantityDiff = 0.01;
	private static double valueThresholdDIF = 0.75;
	private static double valueThresholdCAT = 0.99;
	private static double probability = 0;
	private static double thresholdDIF = valueThresholdDIF;
	private static double thresholdCAT = valueThresholdCAT;
	private static boolean isStartedDIF = true;
	private static boolean isStartedCAT = true;

	// ---------------------------------------------------------------------------------------------
	public OracleFilter() {
	}

	// ---------------------------------------------------------------------------------------------
	public static void decreaseThresholdCAT() {
		// Makes CAT likelier by 0.01 per call, with no floor; after about 99 calls the threshold
		// is near 0, so any eligible draw leads to CAT.
		thresholdCAT -= quantityDiff;
	}

	// ---------------------------------------------------------------------------------------------
	public static void resetQuantityDiff() {
		thresholdDIF = valueThresholdDIF;
		thresholdCAT = valueThresholdCAT;
	}

	// ---------------------------------------------------------------------------------------------
	public static State newState(State oldState, int counterLife) {
		int counterThresholdCAT = 72;
		int counterThresholdDIF = 36;

		if (oldState.equals(State.CAT)) {
			return State.CAT;
		}
		else {
			Random r = new Random();
			// One draw serves every check in this call. From REV, CAT is tested first. With
			// counterLife 80 a draw of 0.995 gives CAT, while counterLife 50 with a draw of 0.8
			// gives DIF, since CAT needs counterLife above 72 and DIF above 36.
			probability = r.nextDouble();

			// DIF
			if (oldState.equals(State.DIF)) {
				// CAT
				if (counterLife > counterThresholdCAT) {
					if (probability >= thresholdCAT) {
						// filter state CAT
						chooseFilterCatastrofic();
						return State.CAT;
					}
				}

			} else if (oldState.equals(State.REV)) {
				// CAT
				if (counterLife > counterThresholdCAT) {
					if (probability >= thresholdCAT) {
						// filter state CAT
						chooseFilterCatastrofic();
						return State.CAT;
					}
				}
				if (counterLife > counterThresholdDIF) {
					if (probability >= thresholdDIF) {
						// filter state DIF
						chooseFilterDifficult();
						return State.DIF;
					}
				}
			}
		}

		return oldState;
	}

	// ---------------------------------------------------------------------------------------------
	// start with filters reversible
	public static void setInitialState() {
		Random r = new Random();
		int choose = r.nextInt(2);

		switch (choose) {
		case 0:
			Globals.setFilterReversible(nameFilter.HSB);
			break;
		case 1:
			Globals.setFilterReversible(nameFilter.RGB);
		}
	}

	// ---------------------------------------------------------------------------------------------
	private static void chooseFilterCatastrofic() {
		int choose;

		if (isStartedCAT) {
			Random r = new Random();
			choose = r.nextInt(2); // range 0 - 1

			// Equal odds between the two catastrophic filters; the choice is stored in Globals
			// before newState returns CAT.
			switch (choose) {
			case 0:
				// ranzomchangeRGB
				Globals.setFilterCatastrophic(nameFilter.RANDOMCHANGERGB);
				break;
			case 1:
				// filterRandomExchange
				Globals.setFilterCatastrophic(nameFilter.RANDOMEXCHANGE);
			}
		} else {
			isStartedCAT = false;
		}

	}

	// ---------------------------------------------------------------------------------------------
	private static void chooseFilterDifficult() {
		if (isStartedDIF) {
			// BLUR is the only difficult filter chosen.
			Globals.setFilterDifficult(nameFilter.BLUR);
		} else {
			isStartedDIF = false;
		}
	}
}
