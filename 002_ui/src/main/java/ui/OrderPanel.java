/*
 * Builds a ranking widget: names start in the "Unselected" list and move into the "Your vote"
 * list, whose order becomes the ranking that getOrder returns. One instance listens to both lists,
 * the four buttons, key presses and double clicks, and each of these leads into add, remove, up or
 * down. Those edit the dataLeft and dataRight models and then rebuild the numbered copy that the
 * vote list displays. valueChanged keeps a selection in only one list at a time and enables only
 * the buttons that apply to it, and the key and mouse handlers check those enabled states before
 * acting. lookUp maps each name to its index in the constructor's array, and that index is used
 * both for the result and to put removed names back in their first order.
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
import java.util.HashMap;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class OrderPanel
	implements ListSelectionListener, ActionListener, KeyListener, MouseListener {

	public JList dataListLeft=null;
	public JList dataListRight=null;
	public JButton bAdd=null;
	private JButton bUp=null;
	private JButton bDown=null;
	private JButton bRemove=null;
	private DefaultListModel dataLeft=null;
	private DefaultListModel dataRight=null;
	/**
	 * Display copy of dataRight with "1. " style prefixes; dataRight keeps the bare names so they
	 * can still be found in lookUp.
	 */
	private DefaultListModel dataRightNumbered=null;
	private JPanel jp=null;
	/**
	 * Maps each name to its index in the constructor's choices array; if a name appears twice, the
	 * later index wins.
	 */
	private HashMap lookUp=null;
	/**
	 * Zero-length array passed to setSelectedIndices to clear the other list's selection.
	 */
	private int[] empty=new int[0];
	/**
	 * Guard against re-entry: clearing the other list's selection fires valueChanged again, and
	 * this flag makes that nested call return at once.
	 */
	private boolean topFocus=true;

	public JPanel getPanel() {return jp;}

	public void setFocus() {dataListLeft.grabFocus();}

	/**
	 * Get the result of this panel
	 *
	 * @return int[] the ordering of the candidates
	 */
	public int[] getOrder() {
		// Only ranked names appear, in vote order; with choices {"A","B","C"} and a vote list of C
		// then A, the result is {2,0}, and it is empty if nothing was ranked.
		int[] result=new int[dataRight.getSize()];
		for(int i=0;i<dataRight.getSize();i++)
			result[i]=getPosition((String)dataRight.getElementAt(i));
		return result;
		}

	private final int getPosition(String s) {
		Integer i=(Integer)lookUp.get(s);
		if(i==null)
			return 1;
		return i.intValue();
		}

	private final void numberChoices() {
		// Rebuilt from scratch after every change, so the numbers always match the current
		// positions in dataRight.
		dataRightNumbered.clear();
		for(int i=0;i<dataRight.getSize();i++)
			dataRightNumbered.addElement(Integer.toString(i+1)+". "+dataRight.getElementAt(i));
		}

	/**
	 * MouseListener interface
	 *
	 * @param event MouseEvent
	 */
	public void mouseEntered(MouseEvent event) {}
	public void mouseExited(MouseEvent event) {}
	public void mousePressed(MouseEvent event) {}
	public void mouseReleased(MouseEvent event) {}

	/**
	 * MouseListener interface
	 *
	 * @param event MouseEvent
	 */
	public void mouseClicked(MouseEvent event) {
		// The enabled button shows which list holds the selection, because valueChanged enables
		// Add only for the unselected list and Remove only for the vote list.
		if(event.getClickCount()==2) {
			// only one list can be selected at a time
			if(bAdd.isEnabled())
				addCandidate();
			else {
				if(bRemove.isEnabled())
					removeCandidate();
				}
			}
		}

	/**
	 * We only care about keyPressed events.
	 *
	 * @param event KeyEvent
	 */
	public void keyTyped(KeyEvent event) {}
	public void keyReleased(KeyEvent event) {}
	public void keyPressed(KeyEvent event) {
		int code=event.getKeyCode();
		// Components are added left to right, so the vote list sits to the left of dataListLeft;
		// the right arrow therefore moves to dataListLeft and the left arrow to the vote list.
		if(code==KeyEvent.VK_RIGHT)
			grabLeft();
		else {
			if(code==KeyEvent.VK_LEFT)
				grabRight();
			else {
				if((code==KeyEvent.VK_DELETE)||
					(code==KeyEvent.VK_BACK_SPACE)) {
					if(bRemove.isEnabled())
						removeCandidate();
					}
				else {
					if((code==KeyEvent.VK_ENTER)) {
						if(bAdd.isEnabled())
							addCandidate();
						}
					else {
						// Moves go through the button states, so a name at the top or bottom of
						// the vote list does not move.
						if(
							(code==KeyEvent.VK_MINUS)||
							(code==KeyEvent.VK_EQUALS)||
							(code==KeyEvent.VK_COMMA)) {
							if(bUp.isEnabled())
								upCandidate();
							}
						else {
							if((code==KeyEvent.VK_PLUS)||
								(code==KeyEvent.VK_PERIOD)) {
								if(bDown.isEnabled())
									downCandidate();
								}
							}
						}
					}
				}
			}
		}

	/**
	 * Select left panel if possible
	 */
	private final void grabLeft() {
		// Falls back to the last vote entry when no unselected names remain.
		if(dataLeft.size()>0) {
			dataListLeft.setSelectedIndex(0);
			dataListLeft.grabFocus();
			}
		else {
			dataListRight.setSelectedIndex(dataRight.getSize()-1);
			dataListRight.grabFocus();
			}
		}

	/**
	 * Select right panel if possible
	 */
	private final void grabRight() {
		if(dataRight.size()>0) {
			dataListRight.setSelectedIndex(dataRight.getSize()-1);
			dataListRight.grabFocus();
			}
		else {
			dataListLeft.setSelectedIndex(0);
			dataListLeft.grabFocus();
			}
		}

	/**
	 * Add the current candidate
	 */
	private final void addCandidate() {
		// Appends the name at the end of the vote list, the lowest place; grabLeft then selects
		// the first remaining name, so pressing Enter repeatedly adds names in list order.
		int si=getUniqueSelectedIndex(dataListLeft);
		if(si!=-1) {
			Object o=dataLeft.getElementAt(si);
			dataLeft.removeElementAt(si);
			dataRight.addElement(o);
			numberChoices();
			}
		grabLeft();
		}

	/**
	 * Move current candidate up in preference list
	 */
	private final void upCandidate() {
		int si=getUniqueSelectedIndex(dataListRight);
		// Removing at si and inserting at si-1 swaps the name with the one above it; for example
		// index 2 goes to 1, and the selection follows it.
		if((si!=-1) && (si>0)) {
			Object o=dataRight.getElementAt(si);
			dataRight.removeElementAt(si);
			dataRight.add(si-1,o);
			numberChoices();
			dataListRight.setSelectedIndex(si-1);
			}
		dataListRight.grabFocus();
		}

	/**
	 * Move current candidate down in preference list
	 */
	private final void downCandidate() {
		int si=getUniqueSelectedIndex(dataListRight);
		// Mirror of upCandidate; the bound stops the last entry from moving past the end.
		if((si!=-1) && (si<dataRight.getSize()-1)) {
			Object o=dataRight.getElementAt(si);
			dataRight.removeElementAt(si);
			dataRight.add(si+1,o);
			numberChoices();
			dataListRight.setSelectedIndex(si+1);
			}
		dataListRight.grabFocus();
		}

	/**
	 * Remove the current candidate
	 */
	private final void removeCandidate() {
		int si=getUniqueSelectedIndex(dataListRight);
		if(si!=-1) {
			String s=(String)dataRight.getElementAt(si);
			dataRight.removeElementAt(si);
			// &&&should have cleverer way of doing this
			int i;
			// Inserts before the first unselected name whose first index is at least pos, which
			// keeps the left list in its first order; for example with A,B,C,D and A,D left,
			// removing C (2) stops at D (3) and gives A,C,D.
			int pos=getPosition(s);
			for(i=0; i<dataLeft.getSize(); i++)
				if(pos<=getPosition((String)dataLeft.elementAt(i)))
					break;
			dataLeft.add(i,s);
			}
		numberChoices();
		grabLeft();
		}

	/**
	 * ActionListener interface
	 *
	 * @param event ActionEvent
	 */
	public void actionPerformed(ActionEvent event) {
		// Dispatches on the source's identity, so only these four buttons trigger anything.
		if(event.getSource()==bAdd)
			addCandidate();
		else {
			if(event.getSource()==bUp)
				upCandidate();
			else {
				if(event.getSource()==bDown)
					downCandidate();
				else {
					if(event.getSource()==bRemove)
						removeCandidate();
					}
				}
			}
		}

	/**
	 * ListSelectionListener interface
	 *
	 * @param event ListSelectionEvent
	 */
	public void valueChanged(ListSelectionEvent event) {
		if(!topFocus)
			return;
		topFocus=false;
		if(event.getSource()==dataListLeft) {
			dataListRight.setSelectedIndices(empty);
			// Add stays enabled whenever the unselected list has any names.
			bAdd.setEnabled(dataLeft.getSize()!=0);
			bUp.setEnabled(false);
			bDown.setEnabled(false);
			bRemove.setEnabled(false);
			}
		if(event.getSource()==dataListRight) {
			dataListLeft.setSelectedIndices(empty);
			bAdd.setEnabled(false);
			// Up and Down need a single selection that is not already at the top or bottom; Remove
			// only needs a non-empty vote list, and removeCandidate itself ignores a selection of
			// several names.
			bUp.setEnabled(getUniqueSelectedIndex(dataListRight)>0);
			bDown.setEnabled((getUniqueSelectedIndex(dataListRight)!=-1) &&
				(getUniqueSelectedIndex(dataListRight)<dataRight.getSize()-1));
			bRemove.setEnabled(dataRight.getSize()!=0);
			}
		topFocus=true;
		}

	/**
	 * Initialise the panel
	 *
	 * @param choices the candidate names
	 */
	public OrderPanel(String[] choices) {
		GridBagLayout gb=new GridBagLayout();
		jp=new JPanel(gb);
		lookUp=new HashMap();
		GridBagConstraints gc=new GridBagConstraints();
		gc.fill=GridBagConstraints.NONE;
		gc.weightx=0.0;
		gc.weighty=1.0;
		gc.anchor=GridBagConstraints.NORTH;
		// Button column, kept at its natural size and pinned to the top.
		JPanel panel=new JPanel(new GridLayout(3,1));
		bRemove=new JButton("Remove");
		bRemove.setToolTipText("Remove selected candidate from your choices");
		panel.add(bRemove);
		bUp=new JButton("Up");
		bUp.setToolTipText("Move selected candidate up one place");
		panel.add(bUp);
		bDown=new JButton("Down");
		bDown.setToolTipText("Move selected candidate down one place");
		panel.add(bDown);
		gb.setConstraints(panel,gc);
		jp.add(panel);
		gc.fill=GridBagConstraints.BOTH;
		gc.weightx=1.0;
		dataRight=new DefaultListModel();
		dataRightNumbered=new DefaultListModel();
		numberChoices();
		dataListRight=new JList(dataRightNumbered);
		LabelledScrollPane rightPane=new LabelledScrollPane("Your vote",dataListRight);
		dataListRight.addListSelectionListener(this);
		dataListRight.addKeyListener(this);
		dataListRight.addMouseListener(this);
		gb.setConstraints(rightPane.panel,gc);
		jp.add(rightPane.panel);
		bAdd=new JButton("<-");
		bAdd.setToolTipText("Add selected candidate to your vote");
		gc.fill=GridBagConstraints.NONE;
		gc.weightx=0.0;
		gc.anchor=GridBagConstraints.NORTH;
		gb.setConstraints(bAdd,gc);
		jp.add(bAdd);
		gc.fill=GridBagConstraints.BOTH;
		gc.weightx=1.0;
		dataLeft=new DefaultListModel();
		for(int i=0; i<choices.length; i++) {
			// Records each name's index for getOrder and the reinsertion order, and lists every
			// name as unselected.
			lookUp.put(choices[i],new Integer(i));
			dataLeft.addElement(choices[i]);
			}
		dataListLeft=new JList(dataLeft);
		LabelledScrollPane leftPane=new LabelledScrollPane("Unselected",dataListLeft);
		dataListLeft.addListSelectionListener(this);
		dataListLeft.addKeyListener(this);
		dataListLeft.addMouseListener(this);
		gb.setConstraints(leftPane.panel,gc);
		jp.add(leftPane.panel);
		// Done after both lists and listeners exist, because the resulting valueChanged call
		// touches both lists and all four buttons to set their first enabled states.
		dataListLeft.setSelectedIndex(0);
		bAdd.addActionListener(this);
		bRemove.addActionListener(this);
		bUp.addActionListener(this);
		bDown.addActionListener(this);
		}

	/* try to get a single selection from a JList. Return -1 if not */
	private final int getUniqueSelectedIndex(JList jl) {
		// Returns -1 both for no selection and for several selected rows.
		int[] s=jl.getSelectedIndices();
		if(s.length==1)
			return s[0];
		return -1;
		}
	}
