/*
 * Holds one connection between two nodes as a line segment, along with the serial numbers of the
 * nodes at its ends, a selection flag, two IDs and two back flags. The endpoints change through
 * setPoint or setPoints, and getShape turns the current segment into a thick outline that is used
 * for hit testing.
 */
import java.awt.BasicStroke;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

/*
 * Link.class
 *  두 node 사이의 연결선을 나타내는 class
 */
class Link {
	//Association line
	private Line2D.Double link = null;
	//Boolean for detection
	private boolean isSelected = false;

	/**
	 * Set once by the constructor and never changed; Links compares them with a node serial to
	 * find which end of this link belongs to that node.
	 */
	private int origSerial = -1;
	private int endSerial = -1;

	/**
	 * Stay -1 until setOrigID or setEndID is called, and are kept apart from the serials.
	 */
	private int origID = -1;
	private int endID = -1;

	private Shape shape = null;
	/**
	 * A width of 3 means a point counts as touching the line when it lies within about 1.5 units
	 * of it.
	 */
	private Stroke stroke = new BasicStroke(3f);

	private int back_fwd = 0; // if backFWD == 1 then two ways
	private int back_bwd = 0; // if backBWD == 1 then two ways

	public Link(int origSerial, int endSerial, Point2D.Double orig_point, Point2D.Double end_point) {
		this.link = new Line2D.Double(orig_point, end_point);
		this.origSerial = origSerial;
		this.endSerial = endSerial;
	}

	public Line2D.Double getLine() {
		return link;
	}

	public Shape getShape() {
		// Rebuilt on every call from the live segment, so the outline follows any moved endpoint.
		shape = stroke.createStrokedShape(link);
		return shape;
	}

	/**
	 * An index of 0 moves the start point; any other value moves the end point.
	 */
	public void setPoint(int index, double x, double y) {
		if (index == 0) {
			this.link.setLine(x, y, link.x2, link.y2);
		} else {
			this.link.setLine(link.x1, link.y1, x, y);
		}
	}

	public void setPoints(double x1, double y1, double x2, double y2) {
		this.link.setLine(x1, y1, x2, y2);
	}

	public boolean getIsSelected() {
		return this.isSelected;
	}

	public void setSelected(boolean t) {
		this.isSelected = t;
	}

	public void flipSelected() {
		if (this.isSelected)
			this.isSelected = false;
		else
			this.isSelected = true;
	}

	public int getOrigSerial() {
		return this.origSerial;
	}

	public int getEndSerial() {
		return this.endSerial;
	}

	public void setOrigID(int id) {
		this.origID = id;
	}

	public void setEndID(int id) {
		this.endID = id;
	}

	public int getOrigID() {
		return this.origID;
	}

	public int getEndID() {
		return this.endID;
	}

	public void setBackFWD(int t) {
		this.back_fwd = t;
	}

	public void setBackBWD(int t) {
		this.back_bwd = t;
	}

	public int getBackFWD() {
		return this.back_fwd;
	}

	public int getBackBWD() {
		return this.back_bwd;
	}
}
