/*
 * Holds one graph node: a 7-unit circle centred on a logical point, a fixed serial used by links,
 * a heading theta, a name that defaults to "-" and a selection flag. Moves keep the circle's size
 * and re-centre it, and hit tests use the circle's own containment.
 */
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;

class Node {
		
	private Ellipse2D.Double np = null;
	private double theta = 0;
	private int serial;
	private double ini_width = 7;
	private boolean isSelected = false;
	private String nodeName = "-";
	
	//ノード作成
	public Node(int serial, double x, double y) {
		this.serial = serial;
		np = new Ellipse2D.Double(x -0.5 * ini_width,
									y -0.5 * ini_width,
									ini_width, ini_width);
	}
	
	
	public Ellipse2D.Double getEllipse(){
		return np;
	}
	
	
	public void setPosition(double x, double y) {
        // Keeps width and height and places the circle so its centre is at (x, y).
        np.setFrame(x -0.5 * np.width, y -0.5 * np.height, np.width, np.height);
    }
	
	
	public Point2D.Double getCenterPosition() {
        // Returns a new point on each call, so callers can't move the node through it.
        return new Point2D.Double(np.getCenterX(), np.getCenterY());
    }
	
	
	public void setSize(double size) {
        // Keeps the top-left corner, so the centre moves by half the size change.
        np.setFrame(np.x, np.y, size, size);
    }
	
	
	//指定した点がノード上にあるか判定
	public boolean isContained(double x, double y) {
        return np.contains(x, y);
    }
    
	
	public boolean getIsSelected() {
        return isSelected;
    }
	
    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
    
    public void flipSelected() {
    	//private booleanをtoggleな感じ
    	if (isSelected) {
    		isSelected = false;
    	} else {
    		isSelected = true;
    	}
    }
    
    //mousePositionをnodeに適用
    public void incrementPosition(double dx, double dy) {
		// Adds the delta to the current centre; e.g. centre (10, 10) moved by (2, -1) ends at (12,
		// 9).
		setPosition(np.x +0.5 * np.width+dx, np.y +0.5 * np.height+dy);
	}
    
    public int getSerial() {
    	return serial;
    }
    
    public void setName(String s) {
    	nodeName = s;
    }
    
    public String getName() {
    	return nodeName;
    }
    
    public void setTheta(double theta) {
    	this.theta = theta;
    }
    
    public double getTheta() {
    	return theta;
    }
    
}
