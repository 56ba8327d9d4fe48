/*
 * Builds a GridBagLayout panel row by row, holding each component back until the next add or ready
 * so that endRow or lastOnRow can still change its gridwidth. ready must come last, or the final
 * component is never placed. Options are two bits: 2 stretches a component horizontally and 1
 * stretches it vertically.
 */
package util;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class GB {
	/**
	 * In these names a capital letter marks a direction that stretches, for example Xy means
	 * horizontal only.
	 */
	public static int xy=0;
	public static int xY=1;
	public static int Xy=2;
	public static int XY=3;

	// default inset (on all sides) for components added to the grid bag
	public int mInset=0;

	JPanel jp=null;
	GridBagLayout gb;
	GridBagConstraints gc=null;
	JComponent lastComponent=null;

	public JPanel getPanel() {return jp;}

	private final void internalAdd() {
		if(lastComponent!=null) {
			// Buttons keep their own border; other components get an empty mInset border wrapped
			// around the border they already have.
			if(!(lastComponent instanceof JButton)) {
				lastComponent.setBorder(BorderFactory.createCompoundBorder(
					BorderFactory.createEmptyBorder(mInset,mInset,mInset,mInset),
					lastComponent.getBorder()));
				}
			gb.setConstraints(lastComponent,gc);
			jp.add(lastComponent);
			}
		lastComponent=null;
		}

	public void ready() {
		endRow();
		internalAdd();
		}

	public void lastOnRow() {
		gc.gridwidth=GridBagConstraints.RELATIVE;
		}

	public void endRow() {
		gc.gridwidth=GridBagConstraints.REMAINDER;
		}

	public void add(JComponent jc,int options) {
		internalAdd();
		gc.gridwidth=1;
		// For example XY (3) sets both weights to 1.0 and Xy (2) gives weightx 1.0 and weighty
		// 0.0.
		boolean horizontal=((options&2)==0)?false:true;
		boolean vertical=((options&1)==0)?false:true;
		gc.weightx=horizontal?1.0:0.0;
		gc.weighty=vertical?1.0:0.0;
		// The fill is picked by exact match, so a value outside 0 to 3 keeps the previous fill
		// while the weights still come from its bits.
		if(options==xy)
			gc.fill=GridBagConstraints.NONE;
		else {
			if(options==xY)
				gc.fill=GridBagConstraints.VERTICAL;
			else {
				if(options==Xy)
					gc.fill=GridBagConstraints.HORIZONTAL;
				else {
					if(options==XY)
						gc.fill=GridBagConstraints.BOTH;
					}
				}
			}
		lastComponent=jc;
		}

	public void add(JComponent jc,int options,String tip) {
		jc.setToolTipText(tip);
		add(jc,options);
		}

	public void addln(JComponent jc,int options) {
		add(jc,options);
		// Works because the component is still pending, so REMAINDER applies to it when it is
		// finally placed.
		endRow();
		}

	public void addln(JComponent jc,int options,String tip) {
		jc.setToolTipText(tip);
		addln(jc,options);
		}

	/**
	 * constructor
	 *
	 * @param mInset int default inset for components added to grid bag
	 */
	public GB(int mInset) {
		this.mInset=mInset;
		gb=new GridBagLayout();
		jp=new JPanel(gb);
		gc=new GridBagConstraints();
		gc.anchor=GridBagConstraints.NORTHWEST;
		lastComponent=null;
		}
	}
