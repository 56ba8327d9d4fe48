/*
 * Starts the program by constructing a MainFrame, then returns.
 */
package ui;

public class Main {
	
	public static void main(String[] arg) {
		new MainFrame();
	}
	
}
