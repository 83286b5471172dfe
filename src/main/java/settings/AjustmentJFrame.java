/*
 * A placement window puts a draggable foreground image over a background image. The user moves the
 * foreground by mouse drag or by one-pixel arrow-key nudges and closes the window with Enter,
 * Escape or the close button. Callers read and write the placement as pixel offsets from the
 * background's inner corner, either to the foreground's top-left or to its center. Every getter
 * and setter pair applies the same 2-pixel border correction, so a value read can be written back
 * unchanged. Closing hides the frame and re-enables and refocuses the parent component.
 */
package settings;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

public class AjustmentJFrame extends javax.swing.JFrame {

    private JLabel foregroundImageJLabel;
    private Component parent;
    private String backgroundImage;
    /**
     * Records whether a real foreground image has been loaded. The set*ForegroundImage methods use
     * it to center the image only the first time one arrives, so a position the user chose
     * survives later image swaps.
     */
    private boolean foregroundIconSet=false;

    public AjustmentJFrame(Component parent, String foregroundImage, String backgroundImage){
        this.parent=parent;
        this.backgroundImage=backgroundImage;

        foregroundImageJLabel=new JLabel();
        // A null or missing path leaves an icon built from an empty path and the flag false, so
        // the next setForegroundImage call centers the new image.
        if(foregroundImage!=null&& new File(foregroundImage).exists()){
            foregroundIconSet=true;
            foregroundImageJLabel.setIcon(new ImageIcon(foregroundImage));
        } else {
            foregroundImageJLabel.setIcon(new ImageIcon(""));
        }

        foregroundImageJLabel.addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
            @Override public void mouseDragged(java.awt.event.MouseEvent evt) { foregroundImageJLabelMouseDragged(evt); }
        });
        foregroundImageJLabel.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override public void mouseEntered(java.awt.event.MouseEvent evt) { foregroundImageJLabelMouseEntered(evt); }
            @Override public void mouseExited(java.awt.event.MouseEvent evt) { foregroundImageJLabelMouseExited(evt); }
            @Override public void mousePressed(java.awt.event.MouseEvent evt) { foregroundImageJLabelMousePressed(evt); }
        });
        this.getContentPane().add(foregroundImageJLabel);

        // The foreground label is added to the content pane before initComponents runs, so it sits
        // at index 0 of the pane.
        initComponents();
        this.setLocationRelativeTo(null);
    }

    public AjustmentJFrame(Component parent, URL foregroundImage, String backgroundImage){
        this.parent=parent;
        this.backgroundImage=backgroundImage;

        foregroundImageJLabel=new JLabel();
            // The URL form always marks the foreground as set, so later setForegroundImage calls
            // keep the current position instead of re-centering.
            foregroundIconSet=true;
            foregroundImageJLabel.setIcon(new ImageIcon(foregroundImage));

        foregroundImageJLabel.addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
            @Override public void mouseDragged(java.awt.event.MouseEvent evt) { foregroundImageJLabelMouseDragged(evt); }
        });
        foregroundImageJLabel.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override public void mouseEntered(java.awt.event.MouseEvent evt) { foregroundImageJLabelMouseEntered(evt); }
            @Override public void mouseExited(java.awt.event.MouseEvent evt) { foregroundImageJLabelMouseExited(evt); }
            @Override public void mousePressed(java.awt.event.MouseEvent evt) { foregroundImageJLabelMousePressed(evt); }
        });
        this.getContentPane().add(foregroundImageJLabel);

        initComponents();
        this.setLocationRelativeTo(null);
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {

        backgroundImageJLabel = new javax.swing.JLabel();

        setTitle("Ajuste");
        setAlwaysOnTop(true);
        setBackground(new java.awt.Color(255, 255, 255));
        // Zero bounds are only a starting value; pack below sizes the frame to the background
        // label.
        setBounds(new java.awt.Rectangle(0, 0, 0, 0));
        setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        setIconImage(new ImageIcon(this.getClass().getResource("/images/Mini - SCarimbo.png")).getImage());
        setResizable(false);
        addWindowListener(new java.awt.event.WindowAdapter() {
            @Override public void windowClosing(java.awt.event.WindowEvent evt) { formWindowClosing(evt); }
        });
        addKeyListener(new KeyAdapter() {
            @Override public void keyPressed(KeyEvent evt) { formKeyPressed(evt);}
        });

        backgroundImageJLabel.setBackground(new java.awt.Color(255, 255, 255));
        backgroundImageJLabel.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        if(backgroundImage!=null&& new File(backgroundImage).exists()){
            backgroundImageJLabel.setIcon(new ImageIcon(backgroundImage));
        } else { backgroundImageJLabel.setIcon(new ImageIcon("")); }
        backgroundImageJLabel.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        backgroundImageJLabel.setAlignmentY(0.0F);
        backgroundImageJLabel.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(backgroundImageJLabel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(backgroundImageJLabel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        pack();
    }

    private void formKeyPressed(KeyEvent evt) { keyPressed(evt); }
    private void formWindowClosing(java.awt.event.WindowEvent evt) {
        setVisible(false);
        // parent must be non-null, because this path runs for the close button, Enter and Escape
        // alike.
        parent.setEnabled(true);
        parent.requestFocus();
    }

    /**
     * Arrow keys and keypad arrows move the label one pixel, for example Left from (10,20) gives
     * (9,20). Any other key reapplies the same position, resized to the icon.
     */
    private void keyPressed(KeyEvent evt){
        int keyCode=evt.getKeyCode();
        int newX=foregroundImageJLabel.getLocation().x;
        int newY=foregroundImageJLabel.getLocation().y;
        int step=1;
        if(keyCode==KeyEvent.VK_UP||keyCode==KeyEvent.VK_KP_UP){
            newY-=step;
        } else if(keyCode==KeyEvent.VK_DOWN||keyCode==KeyEvent.VK_KP_DOWN){
            newY+=step;
        } else if(keyCode==KeyEvent.VK_LEFT||keyCode==KeyEvent.VK_KP_LEFT){
            newX-=step;
        } else if(keyCode==KeyEvent.VK_RIGHT||keyCode==KeyEvent.VK_KP_RIGHT){
            newX+=step;
        } else if(keyCode==KeyEvent.VK_ENTER){
            // Enter and Escape both close the window and keep whatever placement the user has set.
            formWindowClosing(null);
        } else if(keyCode==KeyEvent.VK_ESCAPE){
            formWindowClosing(null);
        }
        foregroundImageJLabel.setBounds(newX,newY,foregroundImageJLabel.getIcon().getIconWidth(),foregroundImageJLabel.getIcon().getIconHeight());
    }

    /**
     * The press point is stored in the label's own coordinates and is used as the grab point
     * during a drag.
     */
    int originalX=0, originalY=0;
    private JLabel backgroundImageJLabel;
    private void foregroundImageJLabelMouseEntered(MouseEvent evt) { this.setCursor(new Cursor(Cursor.MOVE_CURSOR)); }
    private void foregroundImageJLabelMouseExited(MouseEvent evt) { this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR)); }
    private void foregroundImageJLabelMousePressed(MouseEvent evt) { originalX=evt.getX(); originalY=evt.getY(); }
    private void foregroundImageJLabelMouseDragged(MouseEvent evt) {
        // Event coordinates are relative to the label. Pressed at (5,5) with the label at
        // (100,50), a drag event at (8,6) moves the label to (103,51). The next event is measured
        // from the new location, so the grab point stays under the cursor.
        int newX=evt.getX()-originalX+foregroundImageJLabel.getLocation().x;
        int newY=evt.getY()-originalY+foregroundImageJLabel.getLocation().y;
        foregroundImageJLabel.setBounds(newX,newY,foregroundImageJLabel.getIcon().getIconWidth(),foregroundImageJLabel.getIcon().getIconHeight());
    }

    // Offsets are measured from the background label's corner, past its 2-pixel bevel border.
    public int getCenterXOffset() {
        // Subtracting 2 removes the bevel border, and adding half the width gives the horizontal
        // center. For example, with the background at x 0 and a 40-wide foreground at x 52, the
        // result is 50+20=70.
        return (foregroundImageJLabel.getLocation().x-2)-backgroundImageJLabel.getLocation().x+(foregroundImageJLabel.getIcon().getIconWidth()/2);
    }
    public int getCenterYOffset() {
        // As for x, adding half the height gives the vertical center. For example, a foreground
        // at y 42 and 20 high gives 40+10=50, and setCenterOffset(_,50) places it at 52-10=42.
        return (foregroundImageJLabel.getLocation().y-2)-backgroundImageJLabel.getLocation().y+(foregroundImageJLabel.getIcon().getIconHeight()/2);
    }
    public int getXOffset() {
        return (foregroundImageJLabel.getLocation().x-2)-backgroundImageJLabel.getLocation().x;
    }
    public void setCenterOffset(int x, int y) {
        // This reverses getCenterXOffset and getCenterYOffset. For x, 70+2+0-20 puts the 40-wide
        // label back at 52.
        foregroundImageJLabel.setBounds(
                (x+2)+backgroundImageJLabel.getLocation().x-(foregroundImageJLabel.getIcon().getIconWidth()/2),
                (y+2)+backgroundImageJLabel.getLocation().y-(foregroundImageJLabel.getIcon().getIconHeight()/2),
                foregroundImageJLabel.getIcon().getIconWidth(),
                foregroundImageJLabel.getIcon().getIconHeight()
        );
    }
    public int getYOffset() {
        return (foregroundImageJLabel.getLocation().y-2)-backgroundImageJLabel.getLocation().y;
    }
    public void setZeroOffset(){
        // The foreground is centered on the background icon inside the border. With a 200x100
        // background at (0,0) and a 40x20 foreground, x is 2+100-20=82 and y is 2+50-10=42.
        foregroundImageJLabel.setBounds(
                backgroundImageJLabel.getLocation().x+2+(backgroundImageJLabel.getIcon().getIconWidth()/2)-(foregroundImageJLabel.getIcon().getIconWidth()/2),
                backgroundImageJLabel.getLocation().y+2+(backgroundImageJLabel.getIcon().getIconHeight()/2)-(foregroundImageJLabel.getIcon().getIconHeight()/2),
                foregroundImageJLabel.getIcon().getIconWidth(),
                foregroundImageJLabel.getIcon().getIconHeight()
        );
    }
    public void setOffset(int x, int y) {
        // This reverses getXOffset and getYOffset by adding back the 2-pixel border and the
        // background's location.
        foregroundImageJLabel.setBounds(
                (x+2)+backgroundImageJLabel.getLocation().x,
                (y+2)+backgroundImageJLabel.getLocation().y,
                foregroundImageJLabel.getIcon().getIconWidth(),
                foregroundImageJLabel.getIcon().getIconHeight()
        );
    }
    public void setBackgroundImage(String backgroundImage){
        this.backgroundImage=backgroundImage;
        // A null path stores null but leaves the previously shown icon in place.
        if(this.backgroundImage!=null){
            ImageIcon oldImageIcon=(ImageIcon)backgroundImageJLabel.getIcon();
            ImageIcon newImageIcon=new ImageIcon(this.backgroundImage);
            backgroundImageJLabel.setIcon(new ImageIcon(this.backgroundImage));
            // The foreground is re-centered only when the background's dimensions change. A
            // same-size replacement keeps the user's placement.
            if(oldImageIcon!=null && (oldImageIcon.getIconWidth()!=newImageIcon.getIconWidth() || oldImageIcon.getIconHeight()!=newImageIcon.getIconHeight() ) ) {
                setZeroOffset();
            }
        }
    }
    public void setForegroundImage(String foregroundImage){
        if(foregroundImage!=null){
            foregroundImageJLabel.setIcon(new ImageIcon(foregroundImage));
            if(!foregroundIconSet){
                System.err.println(foregroundImageJLabel.getIcon().getIconWidth()+" "+foregroundImageJLabel.getIcon().getIconHeight());
                setZeroOffset();
            }
            foregroundIconSet=true;
        }
    }
    public void setForegroundImageAsResource(String foregroundImage){
        if(foregroundImage!=null){
            // Class.getResource resolves the name on the classpath, relative to this class's
            // package unless the name starts with "/".
            foregroundImageJLabel.setIcon(new ImageIcon(this.getClass().getResource(foregroundImage)));
            if(!foregroundIconSet){
                setZeroOffset();
            }
            foregroundIconSet=true;
        }
    }

    @Override
    public void setVisible(boolean b) {
        // Packing on every show resizes the frame to fit the current background icon, which may
        // have changed through setBackgroundImage.
        this.pack();
        super.setVisible(b);
    }
}
