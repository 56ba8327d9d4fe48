/*
 * Stacks a label above a scroll pane that wraps the given component, inside a panel that callers
 * add through the public panel field. The label row keeps its height while the scroll pane takes
 * all extra vertical space.
 */
package ui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class LabelledScrollPane {
	
	private JLabel label;
	public JScrollPane pane;
	public JPanel panel;
	
	public LabelledScrollPane(String labelString, JComponent comp) {
		GridBagLayout gbl = null;
		GridBagConstraints gbc = null;
		
		gbl = new GridBagLayout();
		panel = new JPanel(gbl);
		gbc = new GridBagConstraints();
		
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTH;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		
		label = new JLabel(labelString);
		gbl.setConstraints(label, gbc);
		panel.add(label);
		
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		
		pane = new JScrollPane(comp);
		gbl.setConstraints(pane, gbc);
		panel.add(pane);
		
		// Wraps whatever border the panel already has inside an etched one.
		panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(), panel.getBorder()));
	}
}
