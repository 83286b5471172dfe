/*
 * A progress window shows a text label above a bar that counts completed steps. Callers set the
 * bar's maximum with setLengthOfTask. Each setMessage call then replaces the label text and moves
 * the bar forward by one, and reset returns it to zero with the default text. Showing the window
 * switches to a wait cursor and hiding it restores the default; exit restores the cursor before
 * ending the JVM. The methods that change the bar value are synchronized on the frame, so their
 * read-then-write of the value cannot interleave with each other.
 */
package progress;

import java.awt.Cursor;

import javax.swing.ImageIcon;

public class ProgressJFrame extends javax.swing.JFrame{

    private javax.swing.JLabel messageJLabel;
    private javax.swing.JProgressBar taskJProgressBar;

    public ProgressJFrame() {
        initComponents();
        // Centering runs after pack in initComponents, so the frame's final size is already known
        // when it is placed in the middle of the screen.
        setLocationRelativeTo(null);
    }

    private void initComponents() {

        taskJProgressBar = new javax.swing.JProgressBar();
        messageJLabel = new javax.swing.JLabel();

        // The window-manager close button is ignored, so the window disappears only through
        // setVisible(false) or exit.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("SCarimbo");
        setIconImage(new ImageIcon(this.getClass().getResource("/images/Mini - SCarimbo.png")).getImage());

        // With string painting on, the bar draws its percent-complete text over itself.
        taskJProgressBar.setStringPainted(true);

        messageJLabel.setText("Aguarde");

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(messageJLabel)
                    .addComponent(taskJProgressBar, javax.swing.GroupLayout.DEFAULT_SIZE, 345, Short.MAX_VALUE))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(messageJLabel)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(taskJProgressBar, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        pack();
    }

    public void setLengthOfTask(int length) { taskJProgressBar.setMaximum(length); }
    public synchronized void reset() { taskJProgressBar.setValue(0); messageJLabel.setText("Aguarde"); }
    public synchronized void setMessage(String message) {
        messageJLabel.setText(message);
        // The bar is clamped so surplus messages still update the label. For example, with maximum
        // 3 and value 3, the next value 4 is cut to 3, and the bar stays full.
        taskJProgressBar.setValue(Math.min(taskJProgressBar.getValue() + 1, taskJProgressBar.getMaximum()));
    }

    @Override
    public synchronized void setVisible(boolean b) {
        // The cursor change is applied before the frame is shown or hidden.
        if(b) setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        else setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        super.setVisible(b);
    }

    public synchronized void exit(int status) {
        // The cursor is reset first because System.exit does not return.
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        System.exit(status);
    }
}
