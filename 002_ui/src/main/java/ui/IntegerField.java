/*
 * Text field whose document removes every non-digit from inserted text, whether typed or pasted,
 * so its contents stay plain digits with no sign.
 */
package ui;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

public class IntegerField extends JTextField {
	
	protected Document createDefaultModel() {
		return new IntegerDocument();
	}
	
	// Document that keeps only the digit characters of inserted text
	static class IntegerDocument extends PlainDocument {
		
		/**
		 * For example, inserting "-12a3" stores "123"; text with no digits inserts an empty
		 * string.
		 */
		public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
			if (str == null)
				return;
			
			String clean = new String();
			
			for (int i = 0; i < str.length(); i++) {
				if (Character.isDigit(str.charAt(i))) {
					clean = clean + str.charAt(i);
				}
			}
			
			super.insertString(offs, clean, a);
		}
	}
	
	public IntegerField(int cols) {
		super(cols);
	}
}
