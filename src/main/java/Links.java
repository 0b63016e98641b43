/*
 * Keeps the links in an ordered list, and a link's position in that list is the ID used by
 * getLink, getTouchedLinkID and deleteLink. Removing a link shifts every later ID down by one.
 * Node moves are passed on by node serial: each link whose start or end serial matches has that
 * endpoint shifted or placed.
 */
import java.awt.geom.Point2D;
import java.util.ArrayList;

/*
 * Links.class
 *  Link.class를 복수로 갖는 class
 */
public class Links {
	private ArrayList<Link> list = null;

	public Links() {
		this.list = new ArrayList<Link>();
	}

	public void addLink(int origSerial, int endSerial, Point2D.Double orig_point, Point2D.Double end_point) {
		this.list.add(new Link(origSerial, endSerial, orig_point, end_point));
	}

	public int getArrayListLength() {
		return this.list.size();
	}

	/**
	 * Returns null for an out-of-range ID instead of throwing.
	 */
	public Link getLink(int id) {
		if (id >= 0 && id < this.getArrayListLength()) {
			return this.list.get(id);
		} else {
			return null;
		}
	}

	/**
	 * Example: for serial 5 and a move of (10,-2), a link starting at (100,50) moves its start to
	 * (110,48). Because of the else-if, a link whose two ends share the serial moves only its
	 * start.
	 */
	public void incrementPositionOfRelatedLinks(int theSerial, double moveAmountX, double moveAmountY) {
		for (int id = 0; id < this.getArrayListLength(); id++) {
			if (this.getLink(id).getOrigSerial() == theSerial) {
				this.getLink(id).setPoint(0, getLink(id).getLine().x1 + moveAmountX, getLink(id).getLine().y1 + moveAmountY);
			} else if (this.getLink(id).getEndSerial() == theSerial) {
				this.getLink(id).setPoint(1, getLink(id).getLine().x2 + moveAmountX, getLink(id).getLine().y2 + moveAmountY);
			}
		}
	}

	public void setPositionOfRelatedLinks(int theSerial, double x, double y) {

		for (int id = 0; id < this.getArrayListLength(); id++) {
			if (this.getLink(id).getOrigSerial() == theSerial) {
				this.getLink(id).setPoint(0, x, y);
			} else if (this.getLink(id).getEndSerial() == theSerial) {
				this.getLink(id).setPoint(1, x, y);
			}
		}
	}

	public void deleteRelatedLinks(int theSerial) {
		// Walks backward so that a removal does not skip the element that shifts into the freed
		// index.
		for (int id = this.getArrayListLength() - 1; id >= 0; id--) {
			if (this.getLink(id).getOrigSerial() == theSerial || this.getLink(id).getEndSerial() == theSerial) {
				list.remove(id);
			}
		}
	}

	/**
	 * Checks every link, so when outlines overlap the highest index wins; returns -1 when nothing
	 * is hit.
	 */
	public int getTouchedLinkID(double x, double y) {
		int id = -1;
		for (int index = 0; index < this.getArrayListLength(); index++) {
			if (this.getLink(index).getShape().contains(x, y)) {
				id = index;
			}
		}
		return id;
	}

	/**
	 * Has no range check: ArrayList.remove throws IndexOutOfBoundsException for a bad ID.
	 */
	public void deleteLink(int id) {
		this.list.remove(id);
	}

}
