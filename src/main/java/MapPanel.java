/*
 * Shows a zoomable, pannable map image with an editable graph of nodes and links on top, and reads
 * and writes that graph as a text path-data file. Mouse and key handlers change the view state
 * (scale, moveX, moveY), which updateAffineTransform turns into one logical-to-screen transform;
 * paintComponent draws through it into an off-screen buffer created on resize. Clicks and drags
 * edit the Nodes and Links collections and report the chosen item to the MapEditor panels. Links
 * refer to nodes by stable serial, and linkNodeID maps those serials to current list indices
 * before IDs are shown or saved.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;
import javax.swing.border.CompoundBorder;


class MapPanel extends JPanel implements MouseListener, MouseMotionListener,
		MouseWheelListener, ComponentListener, KeyListener {

	private static final long serialVersionUID = 1L;

	/**
	 * Screen point of the last press or drag step, used as the base for the next drag delta.
	 */
	private Point2D preMousePoint;
	/**
	 * Zoom factor applied after centering; 1.0 means one logical unit per screen pixel.
	 */
	private double scale;
    /**
     * Pan offset in logical units, applied before scaling, so a screen drag must be divided by
     * scale to land here.
     */
    private double moveX, moveY;
    /**
     * Logical delta of the latest left-drag step, applied to the dragged node and its links.
     */
    private double moveXnode, moveYnode;
    /**
     * Panel size at the previous resize, used to shift moveX and moveY by half the size change.
     */
    private Dimension preSize;

	//DoubleBuffering
	private Image bufferImage;
	/**
	 * Graphics of bufferImage; stays null until the first componentResized, so nothing is painted
	 * before then.
	 */
	private Graphics2D bufferg;

	//座標変換に伴うアフィン変換
	private AffineTransform affineTransform = new AffineTransform();
	
	private BufferedImage readImage;	//マップ
	private int imgWidth;	//map width
	private int imgHeight;	//map height
	
	private Nodes nodes = null;
	private Links links = null;
	/**
	 * Index from the last left press, or -1 when nothing was hit; mouseClicked relies on these
	 * values from the press that came before it.
	 */
	private int touchedNode = -1;
	private int touchedLink = -1;
	
	//MapEditorを呼び出す
	private MapEditor me = null;
		
	//NodeIDの表示のためのFont
	private Font f1 = new Font("Taohoma", Font.PLAIN, 14);
	
	/**
	 * Logical point that maps to real position (0, 0) in metres; together with mPerPix it defines
	 * the saved coordinate system.
	 */
	private Point2D.Double origin = new Point2D.Double(0, 0);
	private double mPerPix; //1pixelが何mに対応するか
	
	
	
	/////Constructor
	public MapPanel(MapEditor me) {
		this.me = me;
		initialize();
		addMouseListener(this);
		addMouseMotionListener(this);
		addMouseWheelListener(this);
		addComponentListener(this);
		addKeyListener(this);
		setBorder(new CompoundBorder(new BevelBorder(BevelBorder.RAISED),
								new BevelBorder(BevelBorder.LOWERED)));
	}
	
	
	
	private void initialize () {
		//MapFileのFileを読み込む
		try {
			// A relative path, resolved against the process working directory.
			readImage = ImageIO.read(new File("rtc-center.bmp"));	//png, bmp, JPEG, GIF
			imgWidth = readImage.getWidth();
			imgHeight = readImage.getHeight();
		} catch (Exception e) {
			e.printStackTrace();
			// With no image, paintComponent skips the map, and imgWidth and imgHeight stay 0.
			readImage = null;
		}
		
		//適当な値を設定
		moveX = -15;
		moveY = -10;
		moveXnode = 0;
		moveYnode = 0;
		preSize = this.getSize();
		scale = 1.0;
		mPerPix = 0.05;	//適当
		
		// Default origin, used until a loaded file supplies originX and originY.
		setOrigin(-262, -9);
		
		setBackground(Color.gray);
		
		// Uses the size at construction time; componentResized rebuilds the transform once the
		// real size is known.
		updateAffineTransform();
		
		nodes = new Nodes();
		links = new Links();
	}
	
	public int getImgWidth() {
		return imgWidth;
	}

	public int getImgHeight() {
		return imgHeight;
	}
	
	
	
	/////paintComponent
	public void paintComponent(Graphics g) {
		try {
			if (bufferg != null) {
				//Drawing
				bufferg.setRenderingHint
					(RenderingHints.KEY_ANTIALIASING, 
						RenderingHints.VALUE_ANTIALIAS_ON);

				// Clearing under the identity transform covers the whole panel whatever the
				// current zoom or pan.
				bufferg.setTransform(new AffineTransform());  //単位変換に設定
				bufferg.setColor(Color.white);
				bufferg.fillRect(0, 0, getWidth(), getHeight());  //画面を初期化
				bufferg.setTransform(affineTransform);	//アフィン変換を適用
				
				//MapDraw
				if (readImage != null) {
					// Drawn at negative width and height so the image's bottom-right corner sits
					// at logical (0, 0).
					bufferg.drawImage(readImage, -readImage.getWidth(),
										-readImage.getHeight(), this);
				}
				
				bufferg.setColor(Color.red);
				// Links go first so node circles are painted over line ends.
				drawLinks(bufferg);
				drawNodes(bufferg);
				g.drawImage(bufferImage, 0, 0, this);
			}
		} catch (Exception ex) {
			System.out.println(ex.getMessage());
		}
		
		// Keeps keyboard focus on the panel so the zoom and delete keys reach keyPressed.
		requestFocus();//kbd
	}
	
	
	
	private void drawLinks(Graphics2D g) {
		
		for (int i = 0; i < links.getArrayListLength(); i++) {
			if (links.getLink(i).getIsSelected()) {
				g.setColor(Color.red);
			} else {
				g.setColor(Color.magenta);
			}
			g.draw(links.getLink(i).getLine());
			
		}
	}
	
	//ナンバーはNodeから斜めにずらして書く
	private void drawNodes(Graphics2D g) {
		g.setFont(f1);
		for (int i = 0; i < nodes.getArrayListLength(); i++) {
			if (nodes.getNode(i).getIsSelected()) {
				g.setColor(Color.red);
			} else {
				g.setColor(Color.magenta);
			}
			g.fill(nodes.getNode(i).getEllipse());
			// The label is the current list index, not the serial, so labels renumber after a
			// deletion.
			g.drawString("" + i, (float)(nodes.getNode(i).getEllipse().x) - 4.0f,
									(float)(nodes.getNode(i).getEllipse().y) - 4.0f);
		}

	}
	
	
	
    /////AffineTransform
    private void updateAffineTransform() {
    	// Screen = centre + scale * (logical + move); e.g. width 800, scale 2, moveX -15 puts
    	// logical x 0 at 400 + 2 * -15 = 370.
    	affineTransform.setToIdentity();
        affineTransform.translate(getWidth()*0.5, getHeight()*0.5);
        affineTransform.scale(scale, scale);
        affineTransform.translate(moveX, moveY);
    }
    
    //画面上の座標を論理座標に変換
    private Point2D.Double getLogicalPositionFromScreenPosition(Point p)
    													throws NoninvertibleTransformException {
        // Inverts the transform so press and click positions can be compared with node and link
        // shapes in logical units.
        return (Point2D.Double)affineTransform.inverseTransform(
        									new Point2D.Double(p.x, p.y), null);
    }
    
    
    
	public void update(Graphics g) {
		// Calls paint directly, skipping the default background clear; the buffer already repaints
		// every pixel.
		paint(g);
	}
	
	
	
	/////MouseEvent
	public void mousePressed(MouseEvent e) {
		
		// Recorded for every button so a right-button pan starts from the press point.
		preMousePoint = e.getPoint();
		
		//Nodeのクリックの判定
		if ((e.getModifiers() & InputEvent.BUTTON1_MASK) != 0) {
			try {
				Point2D.Double mPressPos = getLogicalPositionFromScreenPosition(e.getPoint());
				
				// Both lookups run on every left press, so a press can hit a node and a link at
				// once.
				touchedNode = nodes.getTouchedNodeID(mPressPos.x, mPressPos.y);
				
				touchedLink = links.getTouchedLinkID(mPressPos.x, mPressPos.y);
				
			} catch (Exception ex) {
				return;
			}
		}
		
	}
	
	
	
	public void mouseDragged(MouseEvent e) {
		//背景ドラッグ
        if ((e.getModifiers() & InputEvent.BUTTON3_MASK) != 0) {
            // Dividing by scale makes the map follow the cursor: at scale 2 a 10-pixel drag adds 5
            // to moveX, which the transform scales back to 10 pixels.
            moveX += (e.getX()-preMousePoint.getX())/scale;
            moveY += (e.getY()-preMousePoint.getY())/scale;
            preMousePoint = e.getPoint();
            updateAffineTransform();
            repaint();
        //ノード移動
        } else if ((e.getModifiers() & InputEvent.BUTTON1_MASK) != 0) {
        	
        	if (touchedNode != -1) {
        		if (nodes.getNode(touchedNode).getIsSelected()) {
        			
                	// Only a node that is already selected moves; dragging an unselected node does
                	// nothing.
                	moveXnode = (e.getX()-preMousePoint.getX())/scale;
                	moveYnode = (e.getY()-preMousePoint.getY())/scale;
                	preMousePoint = e.getPoint();
                	nodes.getNode(touchedNode).incrementPosition(moveXnode, moveYnode);
                	
                	//nodeが動く度にNodeに接続しているlinkも動く
                	links.incrementPositionOfRelatedLinks(nodes.getNode(touchedNode).getSerial(),
                											moveXnode, moveYnode);
                	
                	changeNodeStatusDisplay(touchedNode);
                	
                    repaint();
        		}
        	}
        }
    }
	
	
	
	public void mouseWheelMoved(MouseWheelEvent e) {
		double scaleChanges = 100.0;
		// One notch away (rotation 1) gives (100 - 5) / 100 = 0.95, one notch toward (rotation -1)
		// gives 1.05, compounding per notch.
		double scaledChanges = (scaleChanges-(e.getWheelRotation()*5))/scaleChanges;
		scale *= scaledChanges;
		updateAffineTransform();
		repaint();
    }
	
	/**
	 * Uses touchedNode and touchedLink from the mousePressed that precedes this click; a press on
	 * empty space leaves both at -1.
	 */
	public void mouseClicked(MouseEvent e) {
		// Only a left click adds or selects a node or link.
		if ((e.getModifiers() & InputEvent.BUTTON1_MASK) == 0) {
			return;
		}
		try {
			Point2D.Double pClicked = getLogicalPositionFromScreenPosition(e.getPoint());
			if (me.getNodeBtnStatus()) {	//Nodeモードの時
				if (touchedNode == -1) {	//newNodeの描写
					// The new node is appended, so its index is the last one, which is what the
					// status display shows.
					nodes.addNode(pClicked.x, pClicked.y);
					changeNodeStatusDisplay(nodes.getArrayListLength()-1);
				} else {	//createdNodeの選択・解除
					nodes.getNode(touchedNode).flipSelected();	//toggleな感じ
					changeNodeStatusDisplay(touchedNode);	//最後にSelectしたnodeを表示
					//再選択した時と新規ノード生成時に
					touchedNode = -1;	//でないと次回新規ノード生成時にも
											//前回のtouchedNodeがnullでなくなっている
					me.getNodePanel().setVisible(true);
					me.getLinkPanel().setVisible(false);
					me.repaint();
				}
			} else {	//Linkモードの時
				// A hit node takes priority over a hit link; the link branch runs only when no
				// node was under the press.
				if (touchedNode != -1) {	//選択されたnodeSelect解除
					nodes.getNode(touchedNode).flipSelected();
					changeNodeStatusDisplay(touchedNode);
					touchedNode = -1;
					me.getNodePanel().setVisible(true);
					me.getLinkPanel().setVisible(false);
					me.repaint();
					//toggeになっているので2回目選択したらnon-selectedに戻る
				} else if (touchedLink != -1) {	//クリックされたlink Select
					links.getLink(touchedLink).flipSelected();
					changeLinkStatusDisplay(touchedLink);
					touchedLink = -1;
					me.getNodePanel().setVisible(false);
					me.getLinkPanel().setVisible(true);
					me.repaint();
				}
			}
		} catch (Exception ex) {
			return;
		}
		
		repaint();
	}
	
	
	
	public void mouseMoved(MouseEvent e) {}
	public void mouseReleased(MouseEvent e) {}
	public void mouseEntered(MouseEvent e) {}
	public void mouseExited(MouseEvent e) {}
	
	
	
	//Node情報をLeftTopパネルに表示
	public void changeNodeStatusDisplay(int touchedNodeID) {
		// Fills the node fields with the index, the real position in metres (truncated to two
		// decimals), theta and name; the index must be valid, since getNode returns null
		// otherwise.
		me.getNodeNumTextField().setText(Integer.toString(touchedNodeID));
		//dimension=単位
		me.getNodeXtextField().setText(String.format("%3.2f",
				getRealPositionFromLogicalPosition(nodes.getNode(touchedNodeID).getCenterPosition()).x));
		me.getNodeYtextField().setText(String.format("%3.2f",
				getRealPositionFromLogicalPosition(nodes.getNode(touchedNodeID).getCenterPosition()).y));
		me.getNodeThetaTextField().setText(String.format("%3.2f",
												nodes.getNode(touchedNodeID).getTheta()));
		me.getNodeNameTextField().setText(nodes.getNode(touchedNodeID).getName());
		
	}
	
	
	
	//Link情報をPanelに表示
	public void changeLinkStatusDisplay(int touchedLinkID) {
		
		me.getLinkNumTextField().setText(Integer.toString(touchedLinkID));
		// A back flag of exactly 1 ticks its checkbox; any other value clears it.
		if (links.getLink(touchedLinkID).getBackFWD() == 1) {
			me.getBackCB_1().setSelected(true);
		} else {
			me.getBackCB_1().setSelected(false);
		}
		if (links.getLink(touchedLinkID).getBackBWD() == 1) {
			me.getBackCB_2().setSelected(true);
		} else {
			me.getBackCB_2().setSelected(false);
		}
		me.getLinkOrigNumText_1().setText(Integer.toString(links.getLink(touchedLinkID).getOrigID()));
		me.getLinkEndNumText_2().setText(Integer.toString(links.getLink(touchedLinkID).getOrigID()));
		me.getLinkOrigNumText_2().setText(Integer.toString(links.getLink(touchedLinkID).getEndID()));
		me.getLinkEndNumText_1().setText(Integer.toString(links.getLink(touchedLinkID).getEndID()));
	}
	
	
	
	/////ComponentEvent
	public void componentResized(ComponentEvent e) {
		//コンポーネントのサイズが変更されたときにAffineTransformを更新
        moveX = moveX-preSize.width *0.5 +getWidth() *0.5;
        // Each axis shifts by half the size change; e.g. width 800 to 1000 adds 100 to moveX.
        moveY = moveY-preSize.height*0.5 +getHeight()*0.5;
        preSize = getSize();
        // The buffer is rebuilt at the new size on every resize, and paintComponent draws only
        // after this has run.
        bufferImage = createImage(getWidth(), getHeight());  //Double Buffering
        bufferg = (Graphics2D)bufferImage.getGraphics();
        updateAffineTransform();
        repaint();
	}
	public void componentMoved(ComponentEvent e) {}
    public void componentShown(ComponentEvent e) {}
    public void componentHidden(ComponentEvent e) {}
    
    
    
    /////KeyEvent
    public void keyTyped(KeyEvent e) {}
    public void keyPressed(KeyEvent e) {
    	// Matches on the typed character, so 'i' and 'o' are case-sensitive.
    	switch (e.getKeyChar()) {
    	default:
    		break;
    	case 'i':
    		// 'i' zooms in by 10% and 'o' zooms out by 10%; the two do not cancel exactly (1.1 *
    		// 0.9 = 0.99).
    		scale *= 1.1;
            updateAffineTransform();
            repaint();
    		break;
    	case 'o':
        	scale *= 0.9;
            updateAffineTransform();
            repaint();
    		break;
    		
    	// The Delete key types ASCII DEL, which has the same value as VK_DELETE.
    	case KeyEvent.VK_DELETE:
    		// Deleting shifts node indices, so linkNodeID must run afterwards to renumber the link
    		// end IDs.
    		deleteSelected();
    		linkNodeID();
    		repaint();
    		
    	}
    }
    public void keyReleased(KeyEvent e) {}
    
    
    //LinkはArrayListの末尾から削除する
    private void deleteSelected() {
    	// Walking from the end keeps the indices of unvisited items stable while items are
    	// removed.
    	for (int i = links.getArrayListLength()-1; i >= 0; i--) {
    		if (links.getLink(i).getIsSelected()) {
    			links.deleteLink(i);
    		}
    	}
    	for (int i = nodes.getArrayListLength()-1; i >= 0; i--) {
    		if (nodes.getNode(i).getIsSelected()) {
    			// Links attached to the node are removed by serial before the node itself goes.
    			links.deleteRelatedLinks(nodes.getNode(i).getSerial());
    			nodes.deleteNode(i);
    		}
    	}
    }
    
    
    
    /**
     * Links each pair of selected nodes, from the lower index to the higher; e.g. selected indices
     * 1, 3 and 4 give pairs (1,3), (1,4) and (3,4).
     */
    public void setLinks() {
    	int nodeNum = nodes.getArrayListLength();
    	for (int i = 0; i < nodeNum; i++) {
    		if (nodes.getNode(i).getIsSelected()) {
    			for (int j = i+1; j < nodeNum; j++) {
    				if (nodes.getNode(j).getIsSelected()) {
	    				// Pairs that already have a link in this orientation are skipped, so
	    				// calling again adds no duplicates.
	    				if (checkLinkExistence(nodes.getNode(i).getSerial(), nodes.getNode(j).getSerial()) == -1) {	//未だLinkされていない時
	    					links.addLink(nodes.getNode(i).getSerial(), nodes.getNode(j).getSerial()
	    							, nodes.getNode(i).getCenterPosition(), nodes.getNode(j).getCenterPosition());
	    				}
    				}
    			}
    		}
    	}
    	// Newly added links have no IDs yet; this fills them from the current node indices.
    	linkNodeID();
    }
    
    //2点間にリンクが未だない場合：-1を返す
    //2点間にリンクが既にある場合：そのリンクのインデックスを返す
    private int checkLinkExistence(int origSerial, int endSerial) {
    	// Returns the first link whose orig serial and end serial both match, in that order.
    	for (int k = 0; k < links.getArrayListLength(); k++) {
			if ((links.getLink(k).getOrigSerial() == origSerial) && (links.getLink(k).getEndSerial() == endSerial)) {
				return k;
			}
    	}
    	return -1;
    }
    
    //NodeとLnkを結びつけるserialをPathDataFileのNode,Link番号と結びつける
    //PathDataFileでの受け渡しの際にnodeID指定が必要
    public void linkNodeID() {
    	// For every node, each link whose orig or end serial matches gets that node's current
    	// index as its ID; the else means one link can't take the same node as both ends.
    	int serial = -1;
    	for (int i = 0; i < nodes.getArrayListLength(); i++) {
    		serial = nodes.getNode(i).getSerial();
    		for (int j = 0; j < links.getArrayListLength(); j++) {
    			if (links.getLink(j).getOrigSerial() == serial) {
    				links.getLink(j).setOrigID(i);
    			} else if (links.getLink(j).getEndSerial() == serial) {
    				links.getLink(j).setEndID(i);
    			}
    		}
    	}
    }
    
    
    
    //全Links, Nodeを選択
    public void selectAll() {
    	// Only sets flags; the caller must repaint to show the change.
    	for (int i = 0; i < links.getArrayListLength(); i++) {
			links.getLink(i).setSelected(true);
    	}
    	for (int i = 0; i < nodes.getArrayListLength(); i++) {
			nodes.getNode(i).setSelected(true);
    	}
    }
      
    //全Links, Nodeを非選択
    public void releaseAll() {
    	for (int i = 0; i < links.getArrayListLength(); i++) {
			links.getLink(i).setSelected(false);
    	}
    	for (int i = 0; i < nodes.getArrayListLength(); i++) {
			nodes.getNode(i).setSelected(false);
    	}
    }
    
    
    /**
     * Changes only the real-coordinate mapping, not the on-screen view.
     */
    public void setOrigin(double originX, double originY) {
    	origin.x = originX;
    	origin.y = originY;
    }
    
    //論理座標を地図の座標系(m)に変換
    public Point2D.Double getRealPositionFromLogicalPosition(Point2D.Double p) {
    	// With origin (-262, -9) and mPerPix 0.05, logical (38, 1) gives x = 300 * 0.05 = 15.0 and
    	// y = -(10 * 0.05) = -0.5; y is negated so that up on screen is positive.
    	double x = (p.x - origin.x) * mPerPix;
    	double y = -(p.y - origin.y) * mPerPix;	//地図系への反転
		
		// The int cast truncates toward zero: 1.239 becomes 1.23 and -1.239 becomes -1.23.
		x = (int) (x*100.0) / 100.0;	//小数点第2位でカット
		y = (int) (y*100.0) / 100.0;

    	return new Point2D.Double(x, y);
    }
    
    //getRealPositionの逆関数
    //座標系のズレを直す(position ---> logical)
    public Point2D.Double getLogicalPositionFromRealPosition(Point2D.Double p) {
    	// Undoes the scaling and flip: real (15.0, -0.5) gives logical (15.0 / 0.05 - 262, 0.5 /
    	// 0.05 - 9) = (38, 1).
    	double x = p.x / mPerPix + origin.x;
    	double y = -p.y / mPerPix + origin.y;
    	
    	return new Point2D.Double(x, y);
    }
    
    
    
    /////PathDataFile//
    //path : 絶対パス
    public boolean parsePathDataFile(File path) {
    	
    	// The current map is kept aside and put back if the file can't be read.
    	Nodes oldNodes = nodes;
    	Links oldLinks = links;
    	double oldMPerPix = mPerPix;
    	// A copy is kept because origin is changed in place while lines are parsed.
    	Point2D.Double oldOrigin = (Point2D.Double)origin.clone();
    	
    	//NodeとLinkを消す
    	nodes = new Nodes();
    	// Nodes and links are parsed into fresh collections, so their serials restart at 0.
    	links = new Links();
    	
		try (FileReader fr = new FileReader(path);	//FIleがなかったらをcatch
				BufferedReader br = new BufferedReader(fr)) {
				
			String line;
			Point2D.Double nodeLogicalPos = new Point2D.Double(0.0, 0.0);
				
			while((line = br.readLine()) != null){
				
				// Skips lines of six or fewer characters, comment lines starting with "//" and
				// lines starting with a space.
				if ((line.length() > 6) && !(line.substring(0, 2).equalsIgnoreCase("//"))
									&& !(line.substring(0, 1).equalsIgnoreCase(" "))) {
					// Tokens are split on single spaces, so two spaces in a row give an empty
					// token and shift the fields after it.
					String[] tokens = line.split(" ");
					
					// "mPerPix" must match case exactly; the other keys ignore case.
					if (tokens[0].equals("mPerPix")) {
						mPerPix = Double.parseDouble(tokens[1]);
					
					} else if (tokens[0].equalsIgnoreCase("originX")) {
						origin.x = Double.parseDouble(tokens[1]);
					
					} else if (tokens[0].equalsIgnoreCase("originY")) {
						origin.y = Double.parseDouble(tokens[1]);
					
					} else if (tokens[0].equalsIgnoreCase("n")) {
						
						// Real metres become logical units with the mPerPix and origin read so
						// far, so header lines must come before any "n" line.
						nodeLogicalPos = getLogicalPositionFromRealPosition
										(new Point2D.Double(Double.parseDouble(tokens[1]),
												Double.parseDouble(tokens[2])));
						nodes.addNode(nodeLogicalPos.x, nodeLogicalPos.y, Double.parseDouble(tokens[3]));
						// An optional fifth token is the name; any other token count gives "-".
						if (tokens.length == 5) {
							nodes.getNode(nodes.getArrayListLength()-1).setName(tokens[4]);
						} else {
							nodes.getNode(nodes.getArrayListLength()-1).setName("-");
						}
					
					} else if (tokens[0].equalsIgnoreCase("l")){
						// Format "l orig end _ fwd bwd". orig and end are indices of earlier "n"
						// lines; an unknown index makes getNode return null and fails the load.
						int origID = Integer.parseInt(tokens[1]);
						int endID = Integer.parseInt(tokens[2]);
						links.addLink(nodes.getNode(origID).getSerial(),
									nodes.getNode(endID).getSerial(),
									nodes.getNode(origID).getCenterPosition(),
									nodes.getNode(endID).getCenterPosition());
						// tokens[3] is read past; fields 4 and 5 are the forward and backward
						// flags.
						links.getLink(links.getArrayListLength()-1).setBackFWD(Integer.parseInt(tokens[4]));
						links.getLink(links.getArrayListLength()-1).setBackBWD(Integer.parseInt(tokens[5]));
						//path::index(id) ---> serial
						links.getLink(links.getArrayListLength()-1).setOrigID(origID);
						links.getLink(links.getArrayListLength()-1).setEndID(endID);
					
					}
				}
			} 

			repaint();
		
		} catch (Exception ex) {
			ex.printStackTrace();
			// Any parse or read failure restores the previous graph and scale and reports false.
			nodes = oldNodes;
			links = oldLinks;
			mPerPix = oldMPerPix;
			origin = oldOrigin;
			repaint();
			return false;
		}
		// Reached only when every line parsed; an empty file yields an empty graph and true.
		return true;

    }

    

//保存用指定パスのファイルを新規作成
  public void writePathDataFile(File nodeFile, boolean routeMap) {
    	
    	// The file is created or overwritten; an IOException is only printed and nothing is
    	// returned to the caller.
    	try {
    		FileWriter fw = new FileWriter(nodeFile);
    		BufferedWriter bw = new BufferedWriter(fw);
    		
    		// With routeMap true, a reduced form is written: no header, no node names, no back flags.
    		if (!routeMap) {
    			//全パラメータの記入
        		bw.write("mPerPix " + Double.toString(mPerPix) +  "\n");
        		bw.write("originX " + Double.toString(origin.x) + "\n");
        		bw.write("originY " + Double.toString(origin.y) + "\n");
    		}
    		
    		//先にNodeを書き込み
    		for (int i = 0; i < nodes.getArrayListLength(); i++) {
    			if (!routeMap) {
    				// Positions pass through getRealPositionFromLogicalPosition, so saved
    				// coordinates are truncated to two decimals.
    				bw.write("n " + getRealPositionFromLogicalPosition(nodes.getNode(i).getCenterPosition()).x
    							+ " "
    							+ getRealPositionFromLogicalPosition(nodes.getNode(i).getCenterPosition()).y
    							+ " " 
    							+ nodes.getNode(i).getTheta() + " "
    							+ nodes.getNode(i).getName() + "\n");
    			} else {
    				bw.write("n " + getRealPositionFromLogicalPosition(nodes.getNode(i).getCenterPosition()).x
							+ " "
							+ getRealPositionFromLogicalPosition(nodes.getNode(i).getCenterPosition()).y
							+ " " 
							+ nodes.getNode(i).getTheta() + "\n");
    			}
    		}
    		
    		//PathDataFileのNode番号とそれに相応するSerialを結びつける
    		linkNodeID();
    		
    		// The linkNodeID call above makes the link IDs equal the node order just written, so
    		// parsePathDataFile can read the file back.
    		if (!routeMap) {
    			for (int i = 0; i < links.getArrayListLength(); i++) {
        			bw.write("l " + links.getLink(i).getOrigID() +
        						" " + links.getLink(i).getEndID() +
        						" " + "0"
        						+ " " + links.getLink(i).getBackFWD()
        						+ " " + links.getLink(i).getBackBWD()+ "\n");
    			}
    		} else {
    			for (int i = 0; i < links.getArrayListLength(); i++) {
        			bw.write("l " + links.getLink(i).getOrigID() +
        						" " + links.getLink(i).getEndID() +
        						" " + "0\n");
    			}
    		}
			// Closing the BufferedWriter flushes buffered text to the file.
			bw.close();
			fw.close();
			
		} catch (IOException e) { e.printStackTrace(); }
    }
  
  
  
    /**
     * Return the live collections, which parsePathDataFile replaces on each successful load.
     */
    public Nodes getNodes() {
    	return nodes;
    }
    
    public Links getLinks() {
    	return links;
    }
    
}
