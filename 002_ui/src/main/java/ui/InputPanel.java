/*
 * Builds a Swing panel for editing an ordered list of unique candidate names kept in a
 * DefaultListModel shown by a JList. Names typed in the text field are appended by Enter or the
 * Add button. Remove, Up and Down act on one selected row and can also be reached by keys and a
 * double-click. After each edit, valueChanged works out again which buttons are enabled from the
 * selection, and callers read the final order through getCandidates().
 */
package ui;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class InputPanel implements ListSelectionListener, ActionListener, KeyListener, MouseListener {
	
	private JList dataList = null;
	private JButton bAdd = null;
	private JButton bUp = null;
	private JButton bDown = null;
	private JButton bRemove = null;
	private DefaultListModel data = null;
	private JPanel jp = null;
	// Guards against re-entrant selection events while the buttons are updated
	private boolean topFocus = true;
	private JTextField tField = null;
	
	public JPanel getPanel() { return jp; }
	
	/**
	 * Copies the model into a new array in display order; the cast holds because only strings from
	 * the text field are ever added.
	 */
	public String[] getCandidates() {
		String[] answer = new String[data.getSize()];
		for(int i = 0; i < data.getSize(); i++)
			answer[i] = (String)data.getElementAt(i);
		return answer;
	}
	
	public void setFocus() {
		tField.grabFocus();
	}
	
	/**
	 * Yields -1 for no selection or more than one selected row, so moving and removing act only on
	 * exactly one row.
	 */
	private final int getUniqueSelectedIndex(JList l) {
		int[] indices = l.getSelectedIndices();
		if (indices.length == 1)
			return indices[0];
		return -1;
	}
	
	public void mouseEntered(MouseEvent me) {}
	
	public void mouseExited(MouseEvent me) {}
	
	public void mousePressed(MouseEvent me) {}
	
	public void mouseReleased(MouseEvent me) {}
	
	public void mouseClicked(MouseEvent me) {
		if (me.getClickCount() == 2) {
			if (bRemove.isEnabled())
				removeCandidate();
		}
	}
	
	public void keyTyped(KeyEvent le) {}
	
	public void keyReleased(KeyEvent le) {}
	
	/**
	 * Delete or Backspace removes; minus, equals or comma moves up; plus or period moves down.
	 * Each key is honoured only while its button is enabled.
	 */
	public void keyPressed(KeyEvent le) {
		int key = le.getKeyCode();
		
		if (key == KeyEvent.VK_DELETE || key == KeyEvent.VK_BACK_SPACE) {
			if (bRemove.isEnabled())
				removeCandidate();
		} else if (key == KeyEvent.VK_MINUS || key == KeyEvent.VK_EQUALS || key == KeyEvent.VK_COMMA) {
			if (bUp.isEnabled())
				upCandidate();
		} else if (key == KeyEvent.VK_PLUS || key == KeyEvent.VK_PERIOD) {
			if (bDown.isEnabled())
				downCandidate();
		}
	}
	
	/**
	 * Selects the last row, not the neighbour of a removed one, and focuses the list; on an empty
	 * list the focus is left alone.
	 */
	private final void grab() {
		if (data.size() > 0) {
			dataList.setSelectedIndex(data.getSize() - 1);
			dataList.grabFocus();
		}
	}
	
	private final void grabText() {
		tField.setText("");
		tField.grabFocus();
	}
	
	/**
	 * Empty text adds nothing, and a name that exactly equals an existing one (case-sensitive) is
	 * refused with a dialog. In every path the field is cleared and refocused.
	 */
	private final void addCandidate() {
		String ns = tField.getText();
		
		if (ns != null && ns.length() > 0) {
			for (int i = 0; i < data.getSize(); i++) {
				if (ns.equals(data.elementAt(i))) {
					JOptionPane.showMessageDialog(jp, "Each candidate must have a unique name");
					grabText();
					return;
				}
			}
			
			data.addElement(ns);
		}
		
		grabText();
	}
	
	private final void upCandidate() {
		int sel = getUniqueSelectedIndex(dataList);
		
		// Swaps with the row above: with rows A,B,C and C selected (sel 2), C is removed and
		// reinserted at index 1, giving A,C,B with C still selected.
		if (sel != -1 && sel > 0) {
			Object cand = data.getElementAt(sel);
			data.removeElementAt(sel);
			data.add(sel - 1, cand);
			dataList.setSelectedIndex(sel - 1);
		}
		
		dataList.grabFocus();
	}
	
	private final void downCandidate() {
		int sel = getUniqueSelectedIndex(dataList);
		
		// The upper bound leaves the last row in place; with four rows, sel 3 does nothing.
		if (sel != -1 && sel < data.getSize() - 1) {
			Object cand = data.getElementAt(sel);
			data.removeElementAt(sel);
			data.add(sel + 1, cand);
			dataList.setSelectedIndex(sel + 1);
		}
		
		dataList.grabFocus();
	}
	
	private final void removeCandidate() {
		int sel = getUniqueSelectedIndex(dataList);
		
		if (sel != -1) {
			data.removeElementAt(sel);
		}
		
		grab();
	}
	
	public void actionPerformed(ActionEvent ae) {
		if (ae.getSource() == bUp) {
			upCandidate();
		} else if (ae.getSource() == bDown) {
			downCandidate();
		} else if (ae.getSource() == bRemove) {
			removeCandidate();
		} else if (ae.getSource() == bAdd || ae.getSource() == tField) {
			addCandidate();
		}
	}
	
	/**
	 * Up needs a single selection below the top, and Down one above the bottom; Remove only needs
	 * a non-empty list. For example, with three rows and row 2 selected, Up is on and Down is off.
	 */
	public void valueChanged(ListSelectionEvent le) {
		if (!topFocus) return;
		
		topFocus = false;
		
		if (le.getSource() == dataList) {
			bUp.setEnabled(getUniqueSelectedIndex(dataList) > 0);
			bDown.setEnabled(getUniqueSelectedIndex(dataList) != -1 && getUniqueSelectedIndex(dataList) < data.getSize() - 1);
			bRemove.setEnabled(data.getSize() != 0);
		}
		
		topFocus = true;
	}
	
	public InputPanel() {
		GridBagLayout gbl = null;
		GridBagConstraints gbc = null;
		
		gbl = new GridBagLayout();
		jp = new JPanel(gbl);
		gbc = new GridBagConstraints();
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		
		data = new DefaultListModel();
		dataList = new JList(data);
		LabelledScrollPane lsp = new LabelledScrollPane("Candidates", dataList);
		dataList.addListSelectionListener(this);
		
		dataList.addKeyListener(this);
		dataList.addMouseListener(this);
		
		gbl.setConstraints(lsp.panel, gbc);
		jp.add(lsp.panel);
		
		// The button column keeps its preferred size at the top of its cell and ends the first
		// row; the text field and Add button form the second row.
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTH;
		
		Container p = new JPanel(new GridLayout(3, 1));
		bRemove = new JButton("Remove");
		bRemove.setToolTipText("Delete selected candidate");
		p.add(bRemove);
		bUp = new JButton("Up");
		bUp.setToolTipText("Move selected candidate up one place");
		p.add(bUp);
		bDown = new JButton("Down");
		bDown.setToolTipText("Move selected candidate down one place");
		p.add(bDown);
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbl.setConstraints(p, gbc);
		jp.add(p);
		
		gbc.gridwidth = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		
		tField = new JTextField();
		tField.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(), tField.getBorder()));
		gbl.setConstraints(tField, gbc);
		jp.add(tField);
		
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 0.0;
		
		bAdd = new JButton("Add");
		bAdd.setToolTipText("Add new candidate");
		gbl.setConstraints(bAdd, gbc);
		jp.add(bAdd);
		
		// Registering the text field means pressing Enter in it adds its text, just like the Add
		// button.
		tField.addActionListener(this);
		bRemove.addActionListener(this);
		bUp.addActionListener(this);
		bDown.addActionListener(this);
		bAdd.addActionListener(this);
		
		grabText();
	}
}
