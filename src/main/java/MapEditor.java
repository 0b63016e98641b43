/*
 * Builds the editor panel, with a MapPanel on the left that takes all extra space and a column of
 * controls on the right. Each control is created lazily by its getter, and the MapPanel is given
 * this editor so it can reach those getters. The node Set button parses the typed node fields,
 * converts the position through the MapPanel, updates that node and moves the endpoints of its
 * links. The link Set button writes the two back checkboxes into the link whose ID is shown. Add
 * Node only toggles a flag that is exposed through getNodeBtnStatus.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Point2D;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;

public class MapEditor extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * Created only in getMapPanel; the button listeners read this field directly, so they rely on
	 * initialize having built it first.
	 */
	private MapPanel mapPanel = null;
	private JPanel operationPanel = null;
	
	private JPanel nodePanel = null;
	private JTextField nodeNumText = null;
	private JTextField nodeXtext = null;
	private JTextField nodeYtext = null;
	private JTextField nodeThetaText = null;
	private JTextField nodeNameText = null;
	private JButton setNodeButton = null;
	private JButton nodeButton = null;
	/**
	 * Toggled by the Add Node button, which turns red while the flag is true.
	 */
	private boolean nodeBtnPressed = false;
	private JButton linkButton = null;
	private boolean linkBtnPressed = false;
	private JButton selectAllButton = null;
	private JButton releaseAllButton = null;
	
	private JPanel linkPanel = null;
	private JTextField linkNumText = null;
	private JTextField linkOrigNumText_1 = null;
	private JTextField linkEndNumText_1 = null;
	private JTextField linkOrigNumText_2 = null;
	private JTextField linkEndNumText_2 = null;
	private JButton setLinkButton = null;
	private JCheckBox backCB_1 = null;
	private JCheckBox backCB_2 = null;
	
	/**
	 * One bold font shared by the panels and buttons.
	 */
	private Font font1 = new Font("Tahoma",Font.BOLD,12);

	/**
	 * Called once from the constructor. The map panel goes in column 0 with weights of 100, so it
	 * absorbs any resizing, and with a REMAINDER height, so it spans every row.
	 */
	private void initialize() {

		this.setLayout(new GridBagLayout());

		GridBagConstraints gridBagConstraints = new GridBagConstraints();

		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 100.0;
		gridBagConstraints.weighty = 100.0;
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridheight = GridBagConstraints.REMAINDER;
		gridBagConstraints.insets = new Insets(5,5,5,5);	
		this.add(getMapPanel(), gridBagConstraints);

		// The same constraints object is reused, so fill BOTH and the REMAINDER height carry over
		// to the operation panel; zero weights keep that panel at its preferred size.
		gridBagConstraints.weightx = 0.0;
		gridBagConstraints.weighty = 0.0;
		gridBagConstraints.gridx = GridBagConstraints.RELATIVE;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new Insets(5,5,5,5);
		this.add(getOperationPanel(), gridBagConstraints);
	}

	public MapPanel getMapPanel() {
		// Passing this editor lets the MapPanel call back into the fields and buttons created
		// here.
		if (mapPanel == null) {
			mapPanel = new MapPanel(this);
			mapPanel.setLayout(new GridBagLayout());
		}
		return mapPanel;
	}

	/**
	 * Builds the control column once: rows 0 to 3 hold the four buttons and row 4 holds the detail
	 * panels.
	 */
	public JPanel getOperationPanel() {
		if (operationPanel == null) {

			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.fill = GridBagConstraints.BOTH;
			gridBagConstraints.insets = new Insets(5,5,5,5);

			operationPanel = new JPanel();
			operationPanel.setLayout(new GridBagLayout());
			operationPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED));

			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 0;
			operationPanel.add(getNodeButton(), gridBagConstraints);

			gridBagConstraints.gridy = 1;
			operationPanel.add(getLinkButton(), gridBagConstraints);

			gridBagConstraints.gridy = 2;
			operationPanel.add(getSelectAllButton(), gridBagConstraints);

			gridBagConstraints.gridy = 3;
			operationPanel.add(getReleaseAllButton(), gridBagConstraints);

			// node and link panels share one cell; only the node panel is shown at first
			gridBagConstraints.gridy = 4;
			operationPanel.add(getNodePanel(), gridBagConstraints);
			gridBagConstraints.gridy = 4;
			operationPanel.add(getLinkPanel(), gridBagConstraints);
			// Hidden at start so that only the node panel shows in the shared cell.
			getLinkPanel().setVisible(false);
		}
		return operationPanel;
	}
	
	/**
	 * Lays out five label and field rows (ID, X, Y, THETA, NAME) above a Set button. The node
	 * fields are created only here, so their getters return null until this method has run.
	 */
	public JPanel getNodePanel() {
		if(nodePanel == null){
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.fill = GridBagConstraints.CENTER;
			gridBagConstraints.insets = new Insets(4,2,0,3);

			nodePanel = new JPanel();
			nodePanel.setLayout(new GridBagLayout());
			nodePanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
			nodePanel.setFont(font1);

			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 0;
			nodePanel.add(new Label("nodeID"),gridBagConstraints);

			gridBagConstraints.gridx = GridBagConstraints.RELATIVE;
			nodeNumText = new JTextField(4);
			// Read-only, so the user cannot change which node the Set button updates; only code
			// can fill it.
			nodeNumText.setEditable(false);
			nodeNumText.setHorizontalAlignment(JTextField.CENTER);
			gridBagConstraints.fill = GridBagConstraints.BOTH;
			nodePanel.add(nodeNumText,gridBagConstraints);


			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 1;
			gridBagConstraints.fill = GridBagConstraints.CENTER;
			nodePanel.add(new Label("X"),gridBagConstraints);

			gridBagConstraints.gridx = GridBagConstraints.RELATIVE;
			nodeXtext = new JTextField(4);
			nodeXtext.setHorizontalAlignment(JTextField.CENTER);
			gridBagConstraints.fill = GridBagConstraints.BOTH;
			nodePanel.add(nodeXtext,gridBagConstraints);

			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 2;
			gridBagConstraints.fill = GridBagConstraints.CENTER;
			nodePanel.add(new Label("Y"),gridBagConstraints);

			gridBagConstraints.gridx = GridBagConstraints.RELATIVE;
			nodeYtext = new JTextField(4);
			nodeYtext.setHorizontalAlignment(JTextField.CENTER);
			gridBagConstraints.fill = GridBagConstraints.BOTH;
			nodePanel.add(nodeYtext,gridBagConstraints);

			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 3;
			gridBagConstraints.fill = GridBagConstraints.CENTER;
			nodePanel.add(new Label("THETA"),gridBagConstraints);

			gridBagConstraints.gridx = GridBagConstraints.RELATIVE;
			nodeThetaText = new JTextField(4);
			nodeThetaText.setHorizontalAlignment(JTextField.CENTER);
			gridBagConstraints.fill = GridBagConstraints.BOTH;
			nodePanel.add(nodeThetaText,gridBagConstraints);

			gridBagConstraints.insets = new Insets(5,2,5,3);
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 4;
			gridBagConstraints.fill = GridBagConstraints.CENTER;
			nodePanel.add(new Label("NAME"),gridBagConstraints);

			gridBagConstraints.gridx = GridBagConstraints.RELATIVE;
			nodeNameText = new JTextField(6);
			nodeNameText.setHorizontalAlignment(JTextField.CENTER);
			gridBagConstraints.fill = GridBagConstraints.BOTH;
			nodePanel.add(nodeNameText,gridBagConstraints);

			// A REMAINDER width lets the Set button fill the rest of row 5 rather than share a
			// column with the labels.
			gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
			gridBagConstraints.gridy = 5;
			gridBagConstraints.fill = GridBagConstraints.CENTER;
			gridBagConstraints.insets = new Insets(5,20,5,20);
			nodePanel.add(getSetNodeButton(),gridBagConstraints);
		}
		return nodePanel;
	}
	
	/**
	 * Row 0 holds the link ID, row 1 the "dir" and "back" headers, and rows 2 and 3 each hold an
	 * origin field, an arrow, an end field and a back checkbox. Every number field is read-only,
	 * so only code fills them.
	 */
	public JPanel getLinkPanel() {
		if(linkPanel == null){
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.fill = GridBagConstraints.BOTH;

			linkPanel = new JPanel();
			linkPanel.setLayout(new GridBagLayout());
			linkPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
			linkPanel.setFont(font1);

			linkNumText = new JTextField(2);
			linkNumText.setHorizontalAlignment(JTextField.CENTER);
			linkNumText.setEditable(false);


			linkOrigNumText_1 = new JTextField(2);
			linkOrigNumText_1.setHorizontalAlignment(JTextField.CENTER);
			linkOrigNumText_1.setEditable(false);

			linkEndNumText_1 = new JTextField(2);
			linkEndNumText_1.setHorizontalAlignment(JTextField.CENTER);
			linkEndNumText_1.setEditable(false);

			linkOrigNumText_2 = new JTextField(2);
			linkOrigNumText_2.setHorizontalAlignment(JTextField.CENTER);
			linkOrigNumText_2.setEditable(false);

			linkEndNumText_2 = new JTextField(2);
			linkEndNumText_2.setHorizontalAlignment(JTextField.CENTER);
			linkEndNumText_2.setEditable(false);

			backCB_1 = new JCheckBox();
			backCB_2 = new JCheckBox();


			gridBagConstraints.gridx = 1;
			gridBagConstraints.gridy = 0;
			gridBagConstraints.insets = new Insets(0,0,0,0);
			linkPanel.add(new Label("linkID"), gridBagConstraints);

			gridBagConstraints.gridx = GridBagConstraints.RELATIVE;
			linkPanel.add(linkNumText, gridBagConstraints);

			gridBagConstraints.fill = GridBagConstraints.CENTER;
			gridBagConstraints.gridx = 1;
			gridBagConstraints.gridy = 1;
			linkPanel.add(new Label("dir"), gridBagConstraints);

			gridBagConstraints.gridx = 3;
			gridBagConstraints.insets = new Insets(0,0,0,0);
			linkPanel.add(new Label("  back"), gridBagConstraints);

			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 2;
			gridBagConstraints.insets = new Insets(0,5,3,0);
			linkPanel.add(linkOrigNumText_1, gridBagConstraints);

			gridBagConstraints.gridx = GridBagConstraints.RELATIVE;
			gridBagConstraints.insets = new Insets(0,0,3,0);
			linkPanel.add(new Label("  >>"), gridBagConstraints);

			gridBagConstraints.insets = new Insets(0,0,3,0);
			linkPanel.add(linkEndNumText_1, gridBagConstraints);

			linkPanel.add(backCB_1, gridBagConstraints);

			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 3;
			gridBagConstraints.gridx = GridBagConstraints.RELATIVE;
			gridBagConstraints.insets = new Insets(0,5,0,0);
			linkPanel.add(linkOrigNumText_2, gridBagConstraints);

			gridBagConstraints.insets = new Insets(0,0,0,0);
			linkPanel.add(new Label("  >>"), gridBagConstraints);

			gridBagConstraints.insets = new Insets(0,0,0,0);
			linkPanel.add(linkEndNumText_2, gridBagConstraints);

			linkPanel.add(backCB_2, gridBagConstraints);

			gridBagConstraints.gridx = 2;
			gridBagConstraints.gridy = 4;
			gridBagConstraints.gridwidth = 2;
			// The negative left inset pulls the Set button 10 units to the left of its cell.
			gridBagConstraints.insets = new Insets(5,-10,4,0);
			linkPanel.add(getSetLinkButton(), gridBagConstraints);
		}

		return linkPanel;
	}

	
	/**
	 * Each of these getters returns null until getNodePanel or getLinkPanel has created the field.
	 */
	public JTextField getNodeNumTextField(){
		return nodeNumText;
	}

	public JTextField getNodeXtextField(){
		return nodeXtext;
	}

	public JTextField getNodeYtextField(){
		return nodeYtext;
	}

	public JTextField getNodeThetaTextField(){
		return nodeThetaText;
	}

	public JTextField getNodeNameTextField(){
		return nodeNameText;
	}
	
	public JTextField getLinkNumTextField(){
		return linkNumText;
	}

	public JTextField getLinkOrigNumText_1(){
		return linkOrigNumText_1;
	}

	public JTextField getLinkOrigNumText_2(){
		return linkOrigNumText_2;
	}

	public JTextField getLinkEndNumText_1(){
		return linkEndNumText_1;
	}

	public JTextField getLinkEndNumText_2(){
		return linkEndNumText_2;
	}

	public JCheckBox getBackCB_1(){
		return backCB_1;
	}

	public JCheckBox getBackCB_2(){
		return backCB_2;
	}


	/**
	 * The node Set button does nothing while the name field is empty. A non-numeric ID, X, Y or
	 * THETA makes parsing throw NumberFormatException, which stops the handler before anything
	 * changes.
	 */
	public JButton getSetNodeButton(){
		if(setNodeButton == null){
			setNodeButton = new JButton("     Set     ");
			setNodeButton.setFont(font1);
			setNodeButton.addActionListener(new ActionListener() { 
				@Override
				public void actionPerformed(ActionEvent e) {

					if(!getNodeNameTextField().getText().equals("")){
						int id = Integer.parseInt(getNodeNumTextField().getText());

						final double x = Double.parseDouble(getNodeXtextField().getText());
						final double y = Double.parseDouble(getNodeYtextField().getText());
						Point2D.Double p = new Point2D.Double(x,y);
						double theta = Double.parseDouble(getNodeThetaTextField().getText());
						String name = getNodeNameTextField().getText();

						// The typed X and Y are taken as a real position and converted by the
						// MapPanel into the logical coordinates that nodes and links store.
						Point2D.Double moved_point = mapPanel.getLogicalPositionFromRealPosition(p);

						// An ID outside the node list is ignored silently.
						if(id >= 0 && id < mapPanel.getNodes().getArrayListLength()) {
							mapPanel.getNodes().getNode(id).setPosition(moved_point.x, moved_point.y);
							mapPanel.getNodes().getNode(id).setTheta(theta);
							mapPanel.getNodes().getNode(id).setName(name);

							// Links are matched by the node's serial rather than its list ID, and
							// every matching endpoint is placed on the new logical position.
							mapPanel.getLinks().setPositionOfRelatedLinks(mapPanel.getNodes().getNode(id).getSerial(), moved_point.x, moved_point.y);
							mapPanel.repaint();
						}
					}
				}
			});
		}
		return setNodeButton;
	}

	/**
	 * The link Set button parses the link ID field and uses it as an index into Links. Each
	 * checked box stores 1 and each unchecked box stores 0, so the first box sets back_fwd and the
	 * second sets back_bwd. There is no repaint afterwards.
	 */
	public JButton getSetLinkButton(){
		if(setLinkButton == null){
			setLinkButton = new JButton("Set");
			setLinkButton.setFont(font1);
			setLinkButton.addActionListener(new ActionListener() { 
				@Override
				public void actionPerformed(ActionEvent e) {
					int linkId = Integer.parseInt(getLinkNumTextField().getText());
					if(getBackCB_1().isSelected()) {
						mapPanel.getLinks().getLink(linkId).setBackFWD(1);
					} else {
						mapPanel.getLinks().getLink(linkId).setBackFWD(0);
					}
					if(getBackCB_2().isSelected()) {
						mapPanel.getLinks().getLink(linkId).setBackBWD(1);
					} else {
						mapPanel.getLinks().getLink(linkId).setBackBWD(0);
					}
				}
			});
		}
		return setLinkButton;
	}

	/**
	 * Each click flips nodeBtnPressed, and the colours show the state: red with white text when
	 * pressed, white with black text when not.
	 */
	private JButton getNodeButton() {
		if (nodeButton == null) {
			nodeButton = new JButton();
			nodeButton.setText("Add Node");
			nodeButton.setBackground(Color.white);
			nodeButton.setFont(font1);
			nodeButton.addActionListener(new ActionListener() { 
				@Override
				public void actionPerformed(ActionEvent e) {
					if(nodeBtnPressed){
						nodeBtnPressed = false;
						nodeButton.setBackground(Color.white);
						nodeButton.setForeground(Color.black);
					}else{
						nodeBtnPressed = true;
						nodeButton.setBackground(Color.red);
						nodeButton.setForeground(Color.white);
					}
				}
			});
		}
		return nodeButton;
	}

	/**
	 * Calls the map panel's setLinks and then repaints; it does not change linkBtnPressed.
	 */
	private JButton getLinkButton() {
		if (linkButton == null) {
			linkButton = new JButton();
			linkButton.setText("Set Link");
			linkButton.setBackground(Color.white);
			linkButton.setFont(font1);
			linkButton.addActionListener(new ActionListener() { 
				@Override
				public void actionPerformed(ActionEvent e) {
					mapPanel.setLinks();
					mapPanel.repaint();
				}
			});
		}
		return linkButton;
	}

	/**
	 * Clears the selection through the map panel, then repaints so the change shows.
	 */
	private JButton getReleaseAllButton() {
		if (releaseAllButton == null) {
			releaseAllButton = new JButton();
			releaseAllButton.setText("Release All");
			releaseAllButton.setBackground(Color.white);
			releaseAllButton.setFont(font1);
			releaseAllButton.addActionListener(new ActionListener() { 
				@Override
				public void actionPerformed(ActionEvent e) {
					mapPanel.releaseAll();
					mapPanel.repaint();
				}
			});
		}
		return releaseAllButton;
	}

	/**
	 * Selects everything through the map panel, then repaints.
	 */
	private JButton getSelectAllButton() {
		if (selectAllButton == null) {
			selectAllButton = new JButton();
			selectAllButton.setText("Select All");
			selectAllButton.setBackground(Color.white);
			selectAllButton.setFont(font1);
			selectAllButton.addActionListener(new ActionListener() { 
				@Override
				public void actionPerformed(ActionEvent e) {
					mapPanel.selectAll();
					mapPanel.repaint();
				}
			});
		}
		return selectAllButton;
	}

	/**
	 * initialize builds the whole layout, including the MapPanel, before the panel is shown.
	 */
	public MapEditor(){
		this.initialize();
		this.setVisible(true);
	}
	
	public boolean getNodeBtnStatus() {
		return nodeBtnPressed;
	}

	public boolean getLinkBtnStatus() {
		return linkBtnPressed;
	}

}
