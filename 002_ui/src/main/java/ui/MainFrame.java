package ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

import util.GB;

/**
 * The program's one window: candidates and password are set up first, then each voter in turn
 * casts a ranked ballot, and the password unlocks the Borda count.
 */
public class MainFrame extends JFrame implements ActionListener {
	private InputPanel inputPanel=null;
	private SignalTextField passwordField=null;
	private JButton bStart=null;
	private JButton bCast=null;
	private JButton bResult=null;
	private OrderPanel orderPanel=null;
	private String[] candidates=null;
	private String password=null;
	private ArrayList<int[]> ballots=new ArrayList<int[]>();

	public void enableVote() {bStart.setEnabled(true);}

	/**
	 * ActionListener interface
	 *
	 * @param event ActionEvent
	 */
	public void actionPerformed(ActionEvent event) {
		if(event.getSource()==bStart) {
			candidates=inputPanel.getCandidates();
			password=passwordField.getText();
			showBallot();
			}
		else {
			if(event.getSource()==bCast) {
				ballots.add(orderPanel.getOrder());
				showBallot();
				}
			else {
				if(event.getSource()==bResult)
					showResult();
				}
			}
		}

	/**
	 * Puts a fresh ballot in the window for the next voter
	 */
	private final void showBallot() {
		orderPanel=new OrderPanel(candidates);
		GB gb=new GB(3);
		gb.addln(orderPanel.getPanel(),GB.XY);
		gb.add(bCast,GB.xy);
		gb.addln(bResult,GB.xy);
		gb.ready();
		setContentPane(gb.getPanel());
		validate();
		orderPanel.setFocus();
		}

	private final void showResult() {
		String p=new PasswordDialog(this).getPassword();
		if(p==null)
			return;
		if(p.equals(password))
			JOptionPane.showMessageDialog(this,count());
		else
			JOptionPane.showMessageDialog(this,"Wrong password");
		}

	/**
	 * Borda count: place i of a ballot scores n-i, an unranked candidate 0; one line per
	 * candidate, highest first, ties in the candidates' order
	 */
	String count() {
		int n=candidates.length;
		int[] score=new int[n];
		for(int[] ballot : ballots)
			for(int i=0;i<ballot.length;i++)
				score[ballot[i]]+=n-i;
		String result="";
		boolean[] shown=new boolean[n];
		for(int k=0;k<n;k++) {
			int best=-1;
			for(int i=0;i<n;i++)
				if(!shown[i] && (best==-1 || score[i]>score[best]))
					best=i;
			shown[best]=true;
			result+=candidates[best]+": "+score[best]+"\n";
			}
		return result;
		}

	public MainFrame() {
		inputPanel=new InputPanel();
		passwordField=new SignalTextField(this);
		bStart=new JButton("Start vote");
		bStart.setEnabled(false);
		bCast=new JButton("Cast vote");
		bResult=new JButton("Calculate Result");
		bStart.addActionListener(this);
		bCast.addActionListener(this);
		bResult.addActionListener(this);
		GB gb=new GB(3);
		gb.addln(inputPanel.getPanel(),GB.XY);
		gb.add(new JLabel("Password:"),GB.xy);
		gb.add(passwordField,GB.Xy);
		gb.addln(bStart,GB.xy);
		gb.ready();
		setContentPane(gb.getPanel());
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		pack();
		setVisible(true);
		inputPanel.setFocus();
		}
	}
