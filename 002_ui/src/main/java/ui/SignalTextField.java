/*
 * A text field whose document calls MainFrame's enableVote before any non-empty text is inserted,
 * whether by typing or by pasting, so the frame can react to input.
 */
package ui;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
* Subclass of JTextField that notifies mainFrame about events
*/
public class SignalTextField extends JTextField {
	MainFrame mF=null;

	/**
	 * JTextField's constructor calls this before mF is assigned, so the document keeps the field
	 * itself and reads mF only when text is inserted.
	 */
	protected Document createDefaultModel() {
		return new SignalDocument(this);
		}

	static class SignalDocument extends PlainDocument {
		private final SignalTextField textField;

		public void insertString(int offs,String str,AttributeSet a)
			throws BadLocationException {
			if(str==null)
				return;
			if(str.length()>0)
				textField.mF.enableVote();
			super.insertString(offs,str,a);
			}

		SignalDocument(SignalTextField tf) {
			textField=tf;
			}

		}

	public SignalTextField(MainFrame mF) {
		this.mF=mF;
		}
	}
