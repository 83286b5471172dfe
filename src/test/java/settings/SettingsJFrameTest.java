/*
 * Drives the settings window through its private components, reached by name with reflection,
 * against a settings file and sample files made in the user's home folder before each test.
 * VALUES, in Main.KEYS order, is written by writeSettings and read back through shown, with FIELDS
 * giving the component for each index. The four offsets are checked on the two AjustmentJFrame
 * placement windows instead. Dialogs that clicks open are answered or collected through Gui.click
 * and Gui.messages. Saving and exiting end the JVM, so those two run in a java process of their
 * own through Gui.run with settings.Gui as the main class.
 */
package settings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static settings.Gui.click;
import static settings.Gui.edt;
import static settings.Gui.field;
import static settings.Gui.messages;

import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.stream.IntStream;

import javax.imageio.ImageIO;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import main.Main;

public class SettingsJFrameTest {

    /**
     * The settings file also hangs off user.home, so setup fails unless that folder lies under
     * target/.
     */
    static final File DIR = new File(System.getProperty("user.home"), "files");
    /**
     * MISSING is never created, so the checks see it as absent. TEXT is a plain file that no
     * chooser filter should accept.
     */
    static final String STAMP = new File(DIR, "stamp.png").getPath(), SIGNATURE = new File(DIR, "signature.png").getPath(),
            ACROBAT = new File(DIR, "AcroRd32.exe").getPath(), KEY = new File(DIR, "key.pfx").getPath(),
            PDFS = new File(DIR, "pdfs").getPath(), TEXT = new File(DIR, "notes.txt").getPath(),
            MISSING = new File(DIR, "missing").getPath();
    /**
     * The names of every print service on this machine. Each of the four printer combos must list
     * exactly these, in this order.
     */
    static final String[] SERVICES = Arrays.stream(PrintServiceLookup.lookupPrintServices(null, null))
            .map(PrintService::getName).toArray(String[]::new);
    /** A printer the combos can show: the first print service, or what they save when there is none. */
    static final String PRINTER = SERVICES.length > 0 ? SERVICES[0] : "null";
    /** Main.KEYS's values, valid for every save check. */
    static final String[] VALUES = { PDFS, "2", "3", "1", "4", "2", ACROBAT, PRINTER, PRINTER, PRINTER, PRINTER,
            "5", "7", KEY, "senha da chave", "senha do arquivo", "contato@exemplo.com.br", SIGNATURE, STAMP, "60", "30" };
    /** The component that shows each of Main.KEYS, but for the four placement offsets. */
    static final String[] FIELDS = { "dir_PDFFiles_JTextField", "filesToCreate_PDFFiles_JComboBox",
            "printingWay_Print_JComboBox", "delete_PDFFiles_JComboBox", "autoPrint_Print_JComboBox",
            "autoSign_Signature_JComboBox", "acrobat_Print_JTextField", "printer1_Print_JComboBox",
            "printer2_Print_JComboBox", "printer3_Print_JComboBox", "printer4_Print_JComboBox", null, null,
            "privateKey_Signature_JTextField", "privateKeyPass_Signature_JPasswordField",
            "privateKeyStore_Signature_JPasswordField", "email_Signature_JTextField", "image_Signature_JTextField",
            "stampFile_Stamp_JTextField", null, null };
    /**
     * The same file the window reads at start and writes on save.
     */
    static final File SETTINGS = new File(Main.APP_EXT_SETTINGS);

    /**
     * Set by start to the settings window once it is showing.
     */
    SettingsJFrame frame;

    @Before
    public void writeFilesAndSettings() throws Exception {
        assertTrue("the tests keep their settings file in target/",
                SETTINGS.getAbsolutePath().startsWith(new File("target").getAbsolutePath()));
        new File(PDFS).mkdirs();
        // The image sizes matter: a 200x100 stamp and a 40x20 signature give the centred
        // placements expected when no offset is saved.
        ImageIO.write(new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB), "png", new File(STAMP));
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", new File(SIGNATURE));
        // These three files only need to exist and carry the right extension, so one character of
        // content is enough.
        for (String file : new String[] { ACROBAT, KEY, TEXT }) Files.writeString(new File(file).toPath(), "x");
        writeSettings(VALUES);
    }

    /** Writes the settings file anew with the values of Main.KEYS, leaving out the null ones. */
    static void writeSettings(String[] values) throws Exception {
        // Deleting first means getInstance loads nothing, so a key whose value is null is absent
        // from the file, just as when nothing has been saved yet.
        SETTINGS.delete();
        SettingsXMLManager settings = SettingsXMLManager.getInstance(Main.APP_EXT_SETTINGS);
        for (int key = 0; key < values.length; key++) {
            // setProperties takes parallel arrays, so each key goes in as a one-element pair.
            if (values[key] != null) settings.setProperties(new String[] { Main.KEYS[key] }, new String[] { values[key] });
        }
        settings.printXML();
    }

    @After
    public void closeWindows() throws Exception { Gui.disposeAll(); }

    void start() throws Exception {
        // main may show the window later, so Gui.window polls up to 200 times, 50 ms apart, for a
        // showing SettingsJFrame.
        SettingsJFrame.main(new String[0]);
        frame = Gui.window(SettingsJFrame.class);
    }

    String shown(int key) {
        Object component = field(frame, FIELDS[key]);
        if (component instanceof JTextComponent) return ((JTextComponent) component).getText();
        JComboBox<?> box = (JComboBox<?>) component;
        // Indexes 7 to 10 are the printer combos, compared by the name they show; the other combos
        // are compared by index. A combo with nothing selected turns into "null" through the
        // string concatenation.
        return key >= 7 ? box.getSelectedItem() + "" : box.getSelectedIndex() + "";
    }

    static void set(Object component, Object value) {
        // An Integer picks a combo index and a String fills a text field, which is how the cases
        // of the save test state their changes.
        if (value instanceof Integer) ((JComboBox<?>) component).setSelectedIndex((Integer) value);
        else ((JTextComponent) component).setText((String) value);
    }

    @Test
    public void opensWithTheSavedSettings() throws Exception {
        start();
        for (int key = 0; key < FIELDS.length; key++) if (FIELDS[key] != null) assertEquals(VALUES[key], shown(key));
        // The saved offsets 5 and 7 for the signature and 60 and 30 for the page number, indexes
        // 11, 12, 19 and 20 of VALUES, must reach the two placement windows.
        AjustmentJFrame signature = field(frame, "signatureAjustmentJFrame"), pageNumber = field(frame, "pageNumberAjustmentJFrame");
        assertEquals(List.of(5, 7, 60, 30), List.of(signature.getXOffset(), signature.getYOffset(),
                pageNumber.getCenterXOffset(), pageNumber.getCenterYOffset()));
        for (int key = 7; key <= 10; key++) {
            JComboBox<?> printers = field(frame, FIELDS[key]);
            assertArrayEquals(SERVICES, IntStream.range(0, printers.getItemCount()).mapToObj(printers::getItemAt).toArray());
        }
    }

    @Test
    public void firstStartOpensEmpty() throws Exception {
        SETTINGS.delete();
        start();
        // The array holds 19 entries, so the loop stops before indexes 19 and 20, whose FIELDS are
        // null anyway. Combos start at index 0, printer combos with nothing selected, and text
        // fields empty.
        String[] empty = { "", "0", "0", "0", "0", "0", "", "null", "null", "null", "null", null, null, "", "", "", "", "", "" };
        for (int key = 0; key < empty.length; key++) if (FIELDS[key] != null) assertEquals(empty[key], shown(key));
    }

    @Test
    public void theTreeSwitchesTheFourSections() throws Exception {
        start();
        String[] panels = { "stampJPanel", "printJPanel", "pdfFilesJPanel", "signatureJPanel" };
        JTree tree = field(frame, "jTree");
        JScrollPane view = field(frame, "panelsJScrollPane");
        // Rows 3 to 0 are selected in turn: row 0 shows the stamp panel, 1 print, 2 PDF files and
        // 3 signature. Going backwards means row 0 is checked only after another row has been
        // shown.
        for (int row = panels.length - 1; row >= 0; row--) {
            int selected = row;
            edt(() -> tree.setSelectionRow(selected));
            assertSame(field(frame, panels[row]), view.getViewport().getView());
        }
    }

    @Test
    public void theDotsButtonsFillTheirFieldsThroughTheirFilters() throws Exception {
        SETTINGS.delete();
        start();
        String[][] buttons = { { "stampFile_Stamp_JButton", "stampFile_Stamp_JTextField", STAMP, "stampImage_Stamp_JLabel" },
                { "image_Signature_JButton", "image_Signature_JTextField", SIGNATURE, "imageFile_Signature_JLabel" },
                { "acrobat_Print_JButton", "acrobat_Print_JTextField", ACROBAT, null },
                { "privateKey_Signature_JButton", "privateKey_Signature_JTextField", KEY, null },
                { "dir_PDFFiles_JButton", "dir_PDFFiles_JTextField", PDFS, null } };
        JFileChooser chooser = field(frame, "jFileChooser");
        for (String[] b : buttons) {
            File chosen = new File(b[2]);
            // The answer ignores the dialog's component and works the frame's own chooser: it
            // selects the file and approves it, then click disposes the dialog.
            click(field(frame, b[0]), c -> { chooser.setSelectedFile(chosen); chooser.approveSelection(); });
            assertEquals(b[2], ((JTextComponent) field(frame, b[1])).getText());
            // The PDF folder must be chosen with a directories-only chooser. Each file button's
            // filter must accept its own file and refuse notes.txt.
            if (chosen.isDirectory()) {
                assertEquals(JFileChooser.DIRECTORIES_ONLY, chooser.getFileSelectionMode());
            } else {
                assertTrue(chooser.accept(chosen));
                assertFalse(chooser.accept(new File(TEXT)));
            }
            // The two image buttons also show the chosen image, so the label's icon is 200 wide
            // for the stamp and 40 for the signature.
            if (b[3] != null) assertEquals(ImageIO.read(chosen).getWidth(), ((JLabel) field(frame, b[3])).getIcon().getIconWidth());
        }
    }

    static void press(AjustmentJFrame placement, int keyCode) {
        // The key press goes straight to the placement window, without a real keyboard.
        placement.dispatchEvent(new KeyEvent(placement, KeyEvent.KEY_PRESSED, 0, 0, keyCode, KeyEvent.CHAR_UNDEFINED));
    }

    @Test
    public void theSignaturePlacementOpensAtTheSavedOffsetMovesAndCloses() throws Exception {
        start();
        JButton ajust = field(frame, "ajustSignatureImage_Signature_JButton");
        JTextComponent image = field(frame, "image_Signature_JTextField");
        edt(() -> image.setText(""));
        // With no signature image the button only shows this message and opens nothing.
        assertEquals(List.of("Arquivos de carimbo ou assinatura não configurados corretamente"), messages(ajust));
        edt(() -> image.setText(SIGNATURE));

        AjustmentJFrame placement = field(frame, "signatureAjustmentJFrame");
        JLabel signature = (JLabel) placement.getContentPane().getComponent(0);
        assertEquals(List.of(), messages(ajust));
        // Opening the placement disables the settings window until the placement closes.
        assertTrue(placement.isShowing() && !frame.isEnabled());
        assertEquals(List.of(5, 7), List.of(placement.getXOffset(), placement.getYOffset()));
        edt(() -> {
            signature.dispatchEvent(new MouseEvent(signature, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, 5, 5, 1, false, MouseEvent.BUTTON1));
            signature.dispatchEvent(new MouseEvent(signature, MouseEvent.MOUSE_DRAGGED, 0, InputEvent.BUTTON1_DOWN_MASK, 8, 6, 0, false));
            press(placement, KeyEvent.VK_LEFT);
        });
        // Pressing at (5, 5) and dragging to (8, 6) moves the signature by (+3, +1), from (5, 7)
        // to (8, 8). The left arrow then takes one off x, leaving (7, 8).
        assertEquals(List.of(7, 8), List.of(placement.getXOffset(), placement.getYOffset()));

        // Enter, Escape and the close button each close it; it opens again where it was left.
        for (Gui.Swing close : new Gui.Swing[] { () -> press(placement, KeyEvent.VK_ENTER), () -> press(placement, KeyEvent.VK_ESCAPE),
                () -> placement.dispatchEvent(new WindowEvent(placement, WindowEvent.WINDOW_CLOSING)) }) {
            // After each of the three ways of closing, the settings window is enabled again.
            // Clicking again must reopen the placement without a dialog and keep (7, 8).
            edt(close);
            assertTrue(!placement.isShowing() && frame.isEnabled());
            assertEquals(List.of(), messages(ajust));
            assertEquals(List.of(7, 8), List.of(placement.getXOffset(), placement.getYOffset()));
        }
    }

    @Test
    public void thePageNumberPlacementCentresTheMarkerAtTheSavedOffset() throws Exception {
        start();
        JButton ajust = field(frame, "ajustNumber_Stamp_JButton");
        JTextComponent stamp = field(frame, "stampFile_Stamp_JTextField");
        edt(() -> stamp.setText(MISSING));
        // A stamp path that does not exist is refused with a message of its own before the
        // placement opens.
        assertEquals(List.of("Arquivos de carimbo não configurado corretamente"), messages(ajust));
        edt(() -> stamp.setText(STAMP));

        AjustmentJFrame placement = field(frame, "pageNumberAjustmentJFrame");
        assertEquals(List.of(), messages(ajust));
        assertTrue(placement.isShowing() && !frame.isEnabled());
        // The marker (40x20) has its middle at the saved (60, 30), past the stamp's 2-pixel border.
        assertEquals(new Rectangle(2 + 60 - 20, 2 + 30 - 10, 40, 20), placement.getContentPane().getComponent(0).getBounds());
        // The down arrow moves the marker's middle one pixel, from y 30 to 31, and Enter closes.
        // Reopening keeps (60, 31).
        edt(() -> { press(placement, KeyEvent.VK_DOWN); press(placement, KeyEvent.VK_ENTER); });
        assertEquals(List.of(), messages(ajust));
        assertEquals(List.of(60, 31), List.of(placement.getCenterXOffset(), placement.getCenterYOffset()));
    }

    @Test
    public void eachSaveCheckShowsItsMessageAndKeepsTheWindowOpen() throws Exception {
        String folder = "Você deve escolher o diretório onde as telas serão armazenadas";
        Object[][] cases = {
                { "Para imprimir automaticamente, você deve setar o campo Acrobat Reader (AcroRd32)", "acrobat_Print_JTextField", "" },
                { "Arquivo de imagem " + MISSING + " não existe", "image_Signature_JTextField", MISSING },
                { "Arquivo de chave privada " + MISSING + " não foi encontrado", "privateKey_Signature_JTextField", MISSING },
                { "Você deve fornecer um endereço de contato.", "email_Signature_JTextField", "" },
                { folder, "dir_PDFFiles_JTextField", MISSING },
                { "Você deve escolher a imagem do carimbo", "stampFile_Stamp_JTextField", "" },
                // The choices that waive a check: only the missing folder is reported.
                { folder, "dir_PDFFiles_JTextField", "", "autoPrint_Print_JComboBox", 0, "acrobat_Print_JTextField", "" },
                { folder, "dir_PDFFiles_JTextField", "", "autoSign_Signature_JComboBox", 1, "image_Signature_JTextField", "" },
                { folder, "dir_PDFFiles_JTextField", "", "privateKey_Signature_JTextField", "", "email_Signature_JTextField", "" },
                { folder, "dir_PDFFiles_JTextField", "", "filesToCreate_PDFFiles_JComboBox", 1, "stampFile_Stamp_JTextField", "" },
                { folder, "dir_PDFFiles_JTextField", "", "autoPrint_Print_JComboBox", 2, "stampFile_Stamp_JTextField", "" } };
        for (Object[] c : cases) {
            start();
            // Each case opens a fresh window and applies its name and value pairs on the event
            // thread. Saving must report exactly that one message and leave the window showing.
            // The window is disposed before the next case.
            edt(() -> { for (int i = 1; i < c.length; i += 2) set(field(frame, (String) c[i]), c[i + 1]); });
            assertEquals(List.of(c[0]), messages(field(frame, "saveAndExitJButton")));
            assertTrue(frame.isShowing());
            Gui.disposeAll();
        }
    }

    /** The saved values, where no placement is saved yet: both placements open centred on the stamp. */
    static String[] withoutPlacements() throws Exception {
        String[] values = VALUES.clone();
        // Indexes 11, 12, 19 and 20 are the signature and page number offsets. Leaving them out of
        // the file makes the window place both itself.
        values[11] = values[12] = values[19] = values[20] = null;
        writeSettings(values);
        return values;
    }

    @Test
    public void saveAndExitWritesAllTheValuesAndExits() throws Exception {
        // Centring gives (200 - 40) / 2 = 80 and (100 - 20) / 2 = 40 for the signature's corner,
        // and 200 / 2 = 100 and 100 / 2 = 50 for the marker's middle.
        String[] expected = withoutPlacements();
        // The 40x20 signature's corner and the marker's middle, centred on the 200x100 stamp.
        expected[11] = "80"; expected[12] = "40"; expected[19] = "100"; expected[20] = "50";
        // Gui.main exits with 2 when the click returns and prints any dialog's message to stderr,
        // so a status of 0 means the save ended the program itself. All 21 keys are then read back
        // from the file.
        assertEquals(0, Gui.run("settings.Gui", "saveAndExitJButton"));
        SettingsXMLManager saved = SettingsXMLManager.getInstance(Main.APP_EXT_SETTINGS);
        for (int key = 0; key < Main.KEYS.length; key++) assertEquals(expected[key], saved.getProperty(Main.KEYS[key]));
    }

    @Test
    public void onlyExitLeavesTheSettingsFileUnchanged() throws Exception {
        withoutPlacements();
        // The file's bytes before and after must match, so exiting alone rewrites nothing, not
        // even in the same values.
        byte[] before = Files.readAllBytes(SETTINGS.toPath());
        assertEquals(0, Gui.run("settings.Gui", "exitJButton"));
        assertArrayEquals(before, Files.readAllBytes(SETTINGS.toPath()));
    }
}
