/*
 * Keeps nodes in an ordered list whose positions serve as node IDs, and gives each new node the
 * next value of a counter as its serial. Deleting never lowers the counter, so serials stay unique
 * within one instance while indices shift.
 */
import java.util.ArrayList;

public class Nodes {
			
	//Nodeを格納するリスト
	private ArrayList<Node> list = null;
	
	//Node作成時、serial番号は順番に割り振る
	private int serial = 0;
	
	public Nodes() {
		list = new ArrayList<Node>();
	}
	
	
	public void addNode(double x, double y) {
		list.add(new Node(serial, x, y));
		serial++;
	}
	
	
	public void addNode(double x, double y, double theta) {
		list.add(new Node(serial, x, y));
		list.get(list.size()-1).setTheta(theta);
		serial++;
	}
	
	
	public Node getNode(int index) {
		// Out-of-range indices return null instead of throwing.
		if (index >= 0 && index < getArrayListLength()) {
			return list.get(index);
		}
		return null;
	}
	
	
	//ノードにタッチした時の判定
	public int getTouchedNodeID(double x, double y) {
		// The loop runs to the end, so when circles overlap the highest index, drawn last and on
		// top, wins; -1 means no hit.
		int n = -1;
		
		for (int i = 0; i < getArrayListLength(); i++) {
			if (getNode(i).isContained(x, y)) {
				n = i;
			}
		}
		
		return n;
    }
	
	
	public int getArrayListLength() {
		return list.size();
	}
	
	
	public void deleteNode(int i) {
		list.remove(i);
	}
}
