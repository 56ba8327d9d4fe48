/*
 * Exercises the voting window end to end. Each step runs on the Swing event thread through edt,
 * and modal dialogs are answered from the test thread by answer, which finds the shown JOptionPane
 * among the open windows. all walks the content pane to find components; buttons are found by
 * their text and the two lists by their place: list(0) holds the candidates at set-up, list(1) the
 * unranked names of a ballot. The last tests build OrderPanel and IntegerField directly and read
 * OrderPanel's package-visible fields.
 */
package ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** What the voting program does, through the window that ui.Main opens */
public class MainFrameTest {
	private MainFrame frame;

	@Before
	public void open() throws Exception {
		SwingUtilities.invokeAndWait(() -> frame = new MainFrame());
	}

	@After
	public void close() throws Exception {
		SwingUtilities.invokeAndWait(() -> frame.dispose());
	}

	/**
	 * Depth first and in component order, so list(0) and list(1) depend on the order in which the
	 * panels add their lists.
	 */
	private static <T> List<T> all(Container c, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component child : c.getComponents()) {
			if (type.isInstance(child)) {
				found.add(type.cast(child));
			}
			if (child instanceof Container) {
				found.addAll(all((Container) child, type));
			}
		}
		return found;
	}

	private JButton button(String text) {
		for (JButton b : all(frame.getContentPane(), JButton.class)) {
			if (b.getText().equals(text)) {
				return b;
			}
		}
		return null;
	}

	private JList list(int index) {
		return all(frame.getContentPane(), JList.class).get(index);
	}

	/** Runs r on the event thread and waits until it is done or shows a modal dialog */
	private void edt(Runnable r) throws Exception {
		// If r opens a modal dialog, its nested event loop still runs the empty task, so the test
		// thread comes back while the dialog is up instead of blocking.
		SwingUtilities.invokeLater(r);
		SwingUtilities.invokeAndWait(() -> {});
	}

	private void key(Component c, int code) throws Exception {
		KeyEvent e = new KeyEvent(c, KeyEvent.KEY_PRESSED, 0, 0, code, KeyEvent.CHAR_UNDEFINED);
		// Calls the listeners directly, one edt step each, instead of dispatching the event
		// through the component.
		for (KeyListener l : c.getKeyListeners()) {
			edt(() -> l.keyPressed(e));
		}
	}

	private void add(String name) throws Exception {
		// The first text field in the pane is the candidate name field, and postActionEvent acts
		// as Enter.
		JTextField field = all(frame.getContentPane(), JTextField.class).get(0);
		edt(() -> {
			field.setText(name);
			field.postActionEvent();
		});
	}

	private Object[] names(JList l) {
		Object[] names = new Object[l.getModel().getSize()];
		for (int i = 0; i < names.length; i++) {
			names[i] = l.getModel().getElementAt(i);
		}
		return names;
	}

	/** Answers the dialog that the event thread shows: types text into its password field, if any, and chooses option */
	private Object answer(Object option, String text) throws Exception {
		JOptionPane pane = null;
		// Waits at most 500 x 20 ms = 10 s for a shown dialog.
		for (int i = 0; pane == null && i < 500; i++) {
			Thread.sleep(20);
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing()) {
					pane = all((Container) w, JOptionPane.class).get(0);
				}
			}
		}
		for (JPasswordField field : all(pane, JPasswordField.class)) {
			field.setText(text);
		}
		Object message = pane.getMessage();
		// Setting the value closes the option pane's dialog, and the following edt step lets the
		// event thread carry on past it.
		pane.setValue(option);
		edt(() -> {});
		return message;
	}

	private void startVote(String... names) throws Exception {
		for (String name : names) {
			add(name);
		}
		edt(() -> all(frame.getContentPane(), SignalTextField.class).get(0).setText("secret"));
		edt(() -> button("Start vote").doClick());
	}

	/** Ranks the unselected names at the given places, in that order, and casts the ballot */
	private void cast(int... unselected) throws Exception {
		for (int i : unselected) {
			// list(1) holds the names not yet ranked, and "<-" ranks the selected one next.
			edt(() -> list(1).setSelectedIndex(i));
			edt(() -> button("<-").doClick());
		}
		edt(() -> button("Cast vote").doClick());
	}

	@Test
	public void candidatesAreAddedUniqueRemovedAndReordered() throws Exception {
		add("Ann");
		// An empty name adds nothing, as the list of three below shows.
		add("");
		add("Bob");
		add("Cid");
		add("Bob");
		assertEquals("Each candidate must have a unique name", answer(JOptionPane.OK_OPTION, null));
		JList candidates = list(0);
		assertArrayEquals(new Object[] {"Ann", "Bob", "Cid"}, names(candidates));
		edt(() -> candidates.setSelectedIndex(2));
		edt(() -> button("Up").doClick());
		assertArrayEquals(new Object[] {"Ann", "Cid", "Bob"}, names(candidates));
		// The period key moves the selected Cid back down one place.
		key(candidates, KeyEvent.VK_PERIOD);
		assertArrayEquals(new Object[] {"Ann", "Bob", "Cid"}, names(candidates));
		key(candidates, KeyEvent.VK_DELETE);
		// After Delete, a double click (click count 2) removes another name, leaving only Ann.
		edt(() -> candidates.dispatchEvent(new MouseEvent(candidates, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false)));
		assertArrayEquals(new Object[] {"Ann"}, names(candidates));
	}

	@Test
	public void typingTheSetUpPasswordEnablesStartVote() throws Exception {
		assertFalse(button("Start vote").isEnabled());
		edt(() -> all(frame.getContentPane(), SignalTextField.class).get(0).setText("s"));
		assertTrue(button("Start vote").isEnabled());
	}

	@Test
	public void castBallotsAreCountedWithPartialAndEmptyOnes() throws Exception {
		startVote("Ann", "Bob", "Cid");
		cast(2, 0);
		// Each new ballot lists all three names unranked again.
		assertEquals(3, list(1).getModel().getSize());
		cast();
		cast(1);
		// Ballot [2,0] gives Cid 3 and Ann 2, the empty ballot adds nothing, and ballot [1] gives
		// Bob 3. Bob and Cid tie, and Bob comes first in candidate order.
		assertEquals("Bob: 3\nCid: 3\nAnn: 2\n", frame.count());
	}

	@Test
	public void calculateResultAsksForThePassword() throws Exception {
		startVote("Ann", "Bob");
		cast(1);
		edt(() -> button("Calculate Result").doClick());
		// Cancel closes the password dialog and shows no message.
		answer("Cancel", "secret");
		for (Window w : Window.getWindows()) {
			assertFalse(w instanceof JDialog && w.isShowing());
		}
		edt(() -> button("Calculate Result").doClick());
		answer("OK", "guess");
		assertEquals("Wrong password", answer(JOptionPane.OK_OPTION, null));
		edt(() -> button("Calculate Result").doClick());
		answer("OK", "secret");
		// With two candidates, Bob in first place scores 2-0 = 2 and the unranked Ann scores 0.
		assertEquals("Bob: 2\nAnn: 0\n", answer(JOptionPane.OK_OPTION, null));
	}

	@Test
	public void orderPanelKeepsTheRankAfterMovesAndRemovals() throws Exception {
		OrderPanel panel = new OrderPanel(new String[] {"A", "B", "C", "D"});
		for (int i = 0; i < 4; i++) {
			// Four adds rank A, B, C, D in order: 0, 1, 2, 3.
			panel.bAdd.doClick();
		}
		panel.dataListRight.setSelectedIndex(3);
		// Minus moves D up one place, giving 0, 1, 3, 2. Delete then unranks A, leaving 1, 3, 2
		// and A back in the left list.
		key(panel.dataListRight, KeyEvent.VK_MINUS);
		panel.dataListRight.setSelectedIndex(0);
		key(panel.dataListRight, KeyEvent.VK_DELETE);
		assertArrayEquals(new int[] {1, 3, 2}, panel.getOrder());
		assertArrayEquals(new Object[] {"A"}, names(panel.dataListLeft));
	}

	@Test
	public void integerFieldKeepsOnlyDigits() throws Exception {
		IntegerField field = new IntegerField(5);
		field.setText("-12a3");
		field.getDocument().insertString(1, "x4", null);
		// "-12a3" keeps 123, and inserting "x4" at position 1 keeps only the 4: 1423.
		assertEquals("1423", field.getText());
	}
}
