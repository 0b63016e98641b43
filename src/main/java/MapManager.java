/*
 * Creates the top-level window, which holds a MapEditor as its content pane and has an AWT menu
 * bar. main builds the frame on the Swing event thread. The window size comes from the map panel's
 * image size plus fixed margins. Menu events all come to actionPerformed, which matches the event
 * source against the stored items: Open, Save and Write RouteMap each show a file chooser starting
 * in "data/" and hand the chosen file to the MapPanel, and Exit ends the process.
 */
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class MapManager extends JFrame implements ActionListener {

	private static final long serialVersionUID = 1L;
	/**
	 * Created lazily by getMapEditorPanel; the constructor calls that getter first, so
	 * actionPerformed can use this field directly.
	 */
	private MapEditor mapEditorPanel = null;
	private MenuBar menubar = null;
	private Menu mn1;
	private Menu mn2;
	private MenuItem mi1_1;
	private MenuItem mi1_2;
	private MenuItem mi1_3;
	private MenuItem mi1_4;
	private MenuItem mi2_1;
	private MenuItem mi2_2;
	private MenuItem mi2_3;
	private Font font1 = new Font("Tahoma",Font.PLAIN,12);

	private void initialize() {
		// The frame is 250 wider and 130 taller than the image; for example, an 800x600 image
		// gives a 1050x730 frame.
		this.setSize(new Dimension(getMapEditorPanel().getMapPanel().getImgWidth() + 250, getMapEditorPanel().getMapPanel().getImgHeight() + 130));
		this.setMenuBar(getMyMenuBar());
	}

	private MenuBar getMyMenuBar() {

		if (menubar == null) {
			menubar = new MenuBar();

			mn1 = new Menu("FILE");
			menubar.setFont(font1);
			menubar.add(mn1);
			mi1_1 = new MenuItem("Open");
			mi1_2 = new MenuItem("Save");
			mi1_3 = new MenuItem("Exit");
			mi1_4 = new MenuItem("Write RouteMap");
			mn1.add(mi1_1);
			mn1.add(mi1_2);
			mn1.addSeparator();
			mn1.add(mi1_4); // write RouteMap
			mn1.addSeparator();
			mn1.add(mi1_3);
			mi1_1.addActionListener(this);
			mi1_2.addActionListener(this);
			mi1_3.addActionListener(this);
			mi1_4.addActionListener(this);


			mn2 = new Menu("MODE");
			menubar.add(mn2);
			mi2_1 = new MenuItem("Edit Map");
			mi2_2 = new MenuItem("Dispaly Status");
			mi2_3 = new MenuItem("Control Robot");
			mn2.add(mi2_1);
			mn2.add(mi2_2);
			mn2.add(mi2_3);

			// These two MODE entries are disabled, so they cannot be chosen, and no listener is
			// attached to any MODE item.
			mi2_2.setEnabled(false);
			mi2_3.setEnabled(false);

		}
		return menubar;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Items are matched by identity, which is why each MenuItem is kept in its own field.
		Object obj = e.getSource();
		if (obj == mi1_1) {
			// Open
			JFileChooser chooser = new JFileChooser("data/");
			int returnVal = chooser.showOpenDialog(MapManager.this);

			if (returnVal == JFileChooser.APPROVE_OPTION) {
				File read_file = chooser.getSelectedFile();
				// parsePathDataFile reports failure by returning false, and the user then sees a
				// message naming the file.
				if (!mapEditorPanel.getMapPanel().parsePathDataFile(read_file)) {
					JOptionPane.showMessageDialog(MapManager.this, "Could not open " + read_file.getName());
				}
			}

		} else if (obj == mi1_2) {
			// Save
			JFileChooser chooser = new JFileChooser("data/");
			int returnVal = chooser.showSaveDialog(MapManager.this);
			if (returnVal == JFileChooser.APPROVE_OPTION) {
				File write_file = chooser.getSelectedFile();
				// Save and Write RouteMap call the same writer; the boolean flag is the only
				// difference, false here and true below.
				mapEditorPanel.getMapPanel().writePathDataFile(write_file, false);
			}

		} else if (obj == mi1_3) {
			// Exit
			System.exit(0);
		} else if (obj == mi1_4) {
			// Write RouteMap
			JFileChooser chooser = new JFileChooser("data/");
			int returnVal = chooser.showSaveDialog(MapManager.this);
			if (returnVal == JFileChooser.APPROVE_OPTION) {
				File write_file = chooser.getSelectedFile();
				mapEditorPanel.getMapPanel().writePathDataFile(write_file,true);
			}
		}
	}


	private MapEditor getMapEditorPanel() {
		if (mapEditorPanel == null) {
			mapEditorPanel = new MapEditor();
		}
		return mapEditorPanel;
	}

	/**
	 * Frame construction and display run on the Swing event thread through invokeLater.
	 */
	public static void main(String[] args) {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				MapManager thisClass = new MapManager();
				thisClass.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
				thisClass.setVisible(true);
			}
		});
	}

	public MapManager() {
		// The editor must exist before initialize, which reads the map panel's image size to size
		// the frame.
		this.setContentPane(getMapEditorPanel());
		this.initialize();
		this.setTitle("MapManager");
		this.setResizable(true);

	}

}
