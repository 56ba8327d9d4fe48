/*
 * Shows a modal OK/Cancel dialog holding a password field and stores the typed text in result, or
 * null for any choice other than OK.
 */
package ui;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;

import util.GB;

class PasswordDialog {
	static String[] optionNames={"OK", "Cancel"};

	String result=null;

	String getPassword() {return result;}

	PasswordDialog(JFrame parent) {
		GB gb=new GB(3);
		JPasswordField jpf=new JPasswordField();
		gb.add(new JLabel("Password: "),GB.xy);
		gb.addln(jpf,GB.Xy);
		gb.ready();
		// With an options array the dialog returns the chosen index; OK is index 0, which equals
		// OK_OPTION, while Cancel gives 1 and closing the window gives -1.
		if(JOptionPane.showOptionDialog(parent,gb.getPanel(),"Calculate Result",
			JOptionPane.OK_CANCEL_OPTION,JOptionPane.INFORMATION_MESSAGE,null,
			optionNames,optionNames[0])!=JOptionPane.OK_OPTION)
			result=null;
		else
  			result=new String(jpf.getPassword());
		}
	}
