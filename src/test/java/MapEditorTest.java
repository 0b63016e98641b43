/*
 * Tests the map editor end to end without real input. Before each test a new MapEditor is built
 * and its MapPanel taken. Mouse and key events are built by hand and passed straight to the
 * panel's listener methods, and operation buttons are found by their label and fired with doClick.
 * Helpers build nodes by clicking in Add Node mode and link them by selecting pairs and pressing
 * Set Link. File tests write fixtures into a TemporaryFolder, then check what parsePathDataFile
 * loads and writePathDataFile writes.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.geom.Point2D;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JButton;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * One test a job, through the editor's buttons and the map panel's own listener methods. The panel
 * is never laid out, so its centre is (0,0) and a screen point is the logical point plus the
 * initial move; nodes are placed by clicks, so the tests need not know that move.
 */
public class MapEditorTest {

	/**
	 * Fixture with a comment line, a scale and origin header, two node lines and one link line;
	 * the second node has no name, which loads as "-".
	 */
	private static final String MAP = "// two nodes and a link\n"
			+ "mPerPix 0.05\noriginX -262.0\noriginY -9.0\n"
			+ "n 1.0 2.0 0.5 dock\nn 3.0 -1.0 0.0\nl 0 1 0 1 0\n";

	/**
	 * JUnit makes a fresh folder for each test and deletes it afterwards, so file names never
	 * clash between tests.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private MapEditor editor;
	private MapPanel map;

	@Before
	public void setUp() {
		editor = new MapEditor();
		map = editor.getMapPanel();
	}

	/**
	 * Only the operation panel's direct children are searched, by exact label; a missing label
	 * fails the test with an AssertionError.
	 */
	private JButton button(String text) {
		for (Component c : editor.getOperationPanel().getComponents()) {
			if (c instanceof JButton && ((JButton)c).getText().equals(text)) {
				return (JButton)c;
			}
		}
		throw new AssertionError("no button " + text);
	}

	private MouseEvent mouse(int id, int button, int x, int y) {
		// The modifier mask is built to match the button, so BUTTON1 gets the left-button mask and
		// any other button gets the right-button mask.
		int mask = (button == MouseEvent.BUTTON1) ? InputEvent.BUTTON1_DOWN_MASK : InputEvent.BUTTON3_DOWN_MASK;
		return new MouseEvent(map, id, 0, mask, x, y, 1, false, button);
	}

	//left click: press, then click
	private void click(int x, int y) {
		map.mousePressed(mouse(MouseEvent.MOUSE_PRESSED, MouseEvent.BUTTON1, x, y));
		map.mouseClicked(mouse(MouseEvent.MOUSE_CLICKED, MouseEvent.BUTTON1, x, y));
	}

	/**
	 * No release is sent, and the whole move arrives as one drag event at the end point.
	 */
	private void drag(int button, int x0, int y0, int x1, int y1) {
		map.mousePressed(mouse(MouseEvent.MOUSE_PRESSED, button, x0, y0));
		map.mouseDragged(mouse(MouseEvent.MOUSE_DRAGGED, button, x1, y1));
	}

	private void key(int code, char c) {
		// Only keyPressed is called, with no modifiers.
		map.keyPressed(new KeyEvent(map, KeyEvent.KEY_PRESSED, 0, 0, code, c));
	}

	//Add Node on, a node at each point, Add Node off
	private void addNodes(int... xy) {
		// Add Node is a toggle, so the second doClick turns it off and later clicks select instead
		// of adding.
		button("Add Node").doClick();
		for (int i = 0; i < xy.length; i += 2) {
			click(xy[i], xy[i + 1]);
		}
		button("Add Node").doClick();
	}

	//nodes 0, 1, 2 at (100,100), (200,100), (300,100), links 0-1 and 1-2, nothing selected
	private void chain() {
		// Clicks on (100,100) and (200,100) select nodes 0 and 1 for the first link. Clicking
		// (100,100) again drops node 0 from the selection, and (300,100) adds node 2, so the
		// second Set Link joins 1 and 2.
		addNodes(100, 100, 200, 100, 300, 100);
		click(100, 100);
		click(200, 100);
		button("Set Link").doClick();
		click(100, 100);
		click(300, 100);
		button("Set Link").doClick();
		button("Release All").doClick();
	}

	private Node node(int i) {
		return map.getNodes().getNode(i);
	}

	private Link link(int i) {
		return map.getLinks().getLink(i);
	}

	//the link panel's two directions, "orig end orig end"
	private String shownDirections() {
		// Example: link 1 between nodes 1 and 2 shows as "1 2 2 1".
		return editor.getLinkOrigNumText_1().getText() + " " + editor.getLinkEndNumText_1().getText()
				+ " " + editor.getLinkOrigNumText_2().getText() + " " + editor.getLinkEndNumText_2().getText();
	}

	private File file(String text) throws Exception {
		File f = tmp.newFile();
		Files.writeString(f.toPath(), text);
		return f;
	}

	@Test
	public void startSizesTheFrameFromTheMapImage() {
		MapManager frame = new MapManager();
		assertEquals(new Dimension(1050, 730), frame.getSize());
		assertEquals("FILE", frame.getMenuBar().getMenu(0).getLabel());
		assertEquals("MODE", frame.getMenuBar().getMenu(1).getLabel());
		frame.dispose();
	}

	@Test
	public void openReplacesTheMapWithTheFile() throws Exception {
		// Nodes are added first, so the counts below show that opening a file replaces the map
		// rather than appending to it.
		addNodes(100, 100, 200, 100, 300, 100);
		assertTrue(map.parsePathDataFile(file(MAP)));
		assertEquals(2, map.getNodes().getArrayListLength());
		// Converting back through the file's scale and origin gives the file's coordinates
		// exactly.
		assertEquals(new Point2D.Double(1.0, 2.0), map.getRealPositionFromLogicalPosition(node(0).getCenterPosition()));
		assertEquals(0.5, node(0).getTheta(), 0);
		assertEquals("dock", node(0).getName());
		assertEquals("-", node(1).getName());
		assertEquals(1, map.getLinks().getArrayListLength());
		assertEquals(1, link(0).getEndID());
		assertEquals(1, link(0).getBackFWD());
		// The link's drawn line ends at node 1's centre, so parsing joins links to node positions.
		assertEquals(node(1).getCenterPosition(), link(0).getLine().getP2());
	}

	@Test
	public void openOfAMissingOrBadFileKeepsTheMap() throws Exception {
		chain();
		Point2D.Double real = map.getRealPositionFromLogicalPosition(node(0).getCenterPosition());
		assertFalse(map.parsePathDataFile(new File(tmp.getRoot(), "missing.path")));
		// This file has a changed originX and a link to node 5, which doesn't exist. After the
		// failure, node 0's real position shows that the origin was not replaced either.
		assertFalse(map.parsePathDataFile(file(MAP.replace("-262.0", "0.0") + "l 0 5 0 0 0\n")));
		assertEquals(3, map.getNodes().getArrayListLength());
		assertEquals(2, map.getLinks().getArrayListLength());
		assertEquals(real, map.getRealPositionFromLogicalPosition(node(0).getCenterPosition()));
	}

	@Test
	public void saveWritesWhatOpenReadsBack() throws Exception {
		// The saved form has no comment line and writes the unnamed node as "-". Writing again
		// after re-reading must give the same text.
		String saved = "mPerPix 0.05\noriginX -262.0\noriginY -9.0\n"
				+ "n 1.0 2.0 0.5 dock\nn 3.0 -1.0 0.0 -\nl 0 1 0 1 0\n";
		map.parsePathDataFile(file(MAP));
		File out = tmp.newFile();
		map.writePathDataFile(out, false);
		assertEquals(saved, Files.readString(out.toPath()));
		map.parsePathDataFile(out);
		map.writePathDataFile(out, false);
		assertEquals(saved, Files.readString(out.toPath()));
	}

	@Test
	public void writeRouteMapWritesTheReducedForm() throws Exception {
		map.parsePathDataFile(file(MAP));
		File out = tmp.newFile();
		map.writePathDataFile(out, true);
		// The route form drops the header, node names and the link's last two fields.
		assertEquals("n 1.0 2.0 0.5\nn 3.0 -1.0 0.0\nl 0 1 0\n", Files.readString(out.toPath()));
	}

	@Test
	public void addNodePutsANodeAtTheClickAndTogglesAnExistingOne() {
		button("Add Node").doClick();
		assertEquals(Color.red, button("Add Node").getBackground());
		click(100, 100);
		click(200, 150);
		assertEquals(2, map.getNodes().getArrayListLength());
		assertEquals("1", editor.getNodeNumTextField().getText());
		// Only differences are checked, since the absolute position depends on the initial move;
		// at the starting zoom 100 and 50 screen pixels give the same logical offsets.
		assertEquals(100, node(1).getCenterPosition().x - node(0).getCenterPosition().x, 1e-9);
		assertEquals(50, node(1).getCenterPosition().y - node(0).getCenterPosition().y, 1e-9);
		click(100, 100);
		assertEquals(2, map.getNodes().getArrayListLength());
		assertTrue(node(0).getIsSelected());
		assertEquals("0", editor.getNodeNumTextField().getText());
	}

	@Test
	public void clickSelectsANodeOrALinkAndShowsItsPanel() {
		chain();
		click(200, 100);
		assertTrue(node(1).getIsSelected());
		assertEquals("1", editor.getNodeNumTextField().getText());
		// (250,100) lies on link 1 between nodes 1 and 2, away from any node.
		click(250, 100);
		assertTrue(link(1).getIsSelected());
		assertTrue(editor.getLinkPanel().isVisible());
		assertFalse(editor.getNodePanel().isVisible());
		assertEquals("1", editor.getLinkNumTextField().getText());
		assertEquals("1 2 2 1", shownDirections());
	}

	@Test
	public void setLinkLinksEachSelectedPairOnce() {
		addNodes(100, 100, 200, 100, 300, 100);
		button("Select All").doClick();
		// With all three nodes selected, two presses still give three links, one for each pair;
		// the third link joins nodes 1 and 2.
		button("Set Link").doClick();
		button("Set Link").doClick();
		assertEquals(3, map.getLinks().getArrayListLength());
		assertEquals(1, link(2).getOrigID());
		assertEquals(2, link(2).getEndID());
	}

	@Test
	public void selectAllAndReleaseAllCoverEveryNodeAndLink() {
		chain();
		button("Select All").doClick();
		assertTrue(node(0).getIsSelected() && node(1).getIsSelected() && node(2).getIsSelected()
				&& link(0).getIsSelected() && link(1).getIsSelected());
		button("Release All").doClick();
		assertFalse(node(0).getIsSelected() || node(1).getIsSelected() || node(2).getIsSelected()
				|| link(0).getIsSelected() || link(1).getIsSelected());
	}

	@Test
	public void setNodeMovesTheShownNodeAndItsLinksUnlessTheNameIsEmpty() {
		chain();
		click(200, 100);
		editor.getNodeXtextField().setText("5.0");
		editor.getNodeYtextField().setText("-2.0");
		editor.getNodeThetaTextField().setText("1.5");
		editor.getNodeNameTextField().setText("dock");
		editor.getSetNodeButton().doClick();
		Point2D.Double moved = node(1).getCenterPosition();
		assertEquals(new Point2D.Double(5.0, -2.0), map.getRealPositionFromLogicalPosition(moved));
		assertEquals(1.5, node(1).getTheta(), 0);
		assertEquals("dock", node(1).getName());
		assertEquals(moved, link(0).getLine().getP2());
		assertEquals(moved, link(1).getLine().getP1());
		// With an empty name, Set Node changes nothing, even though X was edited.
		editor.getNodeXtextField().setText("0.0");
		editor.getNodeNameTextField().setText("");
		editor.getSetNodeButton().doClick();
		assertEquals(moved, node(1).getCenterPosition());
	}

	@Test
	public void backFlagsAreSetFromTheLinkPanelAndSaved() throws Exception {
		chain();
		// (150,100) lies on link 0; the back flag for direction 1 is written as the same link line
		// as in MAP.
		click(150, 100);
		editor.getBackCB_1().setSelected(true);
		editor.getSetLinkButton().doClick();
		File out = tmp.newFile();
		map.writePathDataFile(out, false);
		assertTrue(Files.readString(out.toPath()).contains("l 0 1 0 1 0\n"));
		editor.getBackCB_1().setSelected(false);
		editor.getBackCB_2().setSelected(true);
		editor.getSetLinkButton().doClick();
		assertEquals(0, link(0).getBackFWD());
		assertEquals(1, link(0).getBackBWD());
	}

	@Test
	public void leftDragMovesOnlyASelectedNodeAndRightDragPans() {
		chain();
		Point2D.Double unselected = node(0).getCenterPosition();
		// Dragging an unselected node leaves it in place.
		drag(MouseEvent.BUTTON1, 100, 100, 120, 140);
		assertEquals(unselected, node(0).getCenterPosition());
		click(200, 100);
		Point2D.Double before = node(1).getCenterPosition();
		drag(MouseEvent.BUTTON1, 200, 100, 220, 140);
		Point2D.Double after = node(1).getCenterPosition();
		// At the starting zoom, a drag of 20 by 40 pixels moves the node's logical position by the
		// same amounts, and both links follow it.
		assertEquals(new Point2D.Double(before.x + 20, before.y + 40), after);
		assertEquals(after, link(0).getLine().getP2());
		assertEquals(after, link(1).getLine().getP1());
		assertEquals(String.format("%3.2f", map.getRealPositionFromLogicalPosition(after).x),
				editor.getNodeXtextField().getText());
		// After the drag, node 1 sits at screen (220,140); a right-button pan of 50 pixels moves
		// it to (270,140). A click there toggles its selection off, which shows the view moved.
		drag(MouseEvent.BUTTON3, 0, 0, 50, 0);
		click(270, 140);
		assertFalse(node(1).getIsSelected());
	}

	@Test
	public void keysAndWheelZoomTheView() {
		addNodes(100, 100);
		key(KeyEvent.VK_I, 'i');
		// After zooming in, a click 10 pixels from the placement point still selects node 0.
		click(110, 110);
		assertTrue(node(0).getIsSelected());
		// One unit of wheel rotation at (0,0) changes the zoom again before the next hit test.
		map.mouseWheelMoved(new MouseWheelEvent(map, MouseEvent.MOUSE_WHEEL, 0, 0, 0, 0, 0, false,
				MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, 1));
		click(104, 104);
		assertFalse(node(0).getIsSelected());
	}

	@Test
	public void deleteTakesSelectedNodesWithTheirLinksAndRenumbers() {
		chain();
		click(100, 100);
		// Deleting node 0 also removes link 0, which touched it; nodes 1 and 2 become 0 and 1, so
		// the remaining link shows as "0 1 1 0".
		key(KeyEvent.VK_DELETE, (char)127);
		assertEquals(2, map.getNodes().getArrayListLength());
		assertEquals(1, map.getLinks().getArrayListLength());
		click(250, 100);
		assertEquals("0 1 1 0", shownDirections());
		// With only a link selected, Delete removes the link and keeps both nodes.
		key(KeyEvent.VK_DELETE, (char)127);
		assertEquals(2, map.getNodes().getArrayListLength());
		assertEquals(0, map.getLinks().getArrayListLength());
	}
}
