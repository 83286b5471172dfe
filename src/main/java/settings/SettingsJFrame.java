/*
 * Shows a settings window that loads stored values through SettingsXMLManager, lets the user edit
 * them on four panels picked from a side tree, and writes them back when asked. The constructor
 * loads the settings and builds two AjustmentJFrame position editors from stored offsets before
 * initComponents runs, because initComponents fills every control by reading Main.KEYS entries by
 * index. All file-picking buttons share one JFileChooser, so each handler resets its mode and
 * filter before opening it. Saving first validates the fields; only when every check passes does
 * saveSettings write twenty-one values back in key order, and the process then exits.
 */
package settings;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileSystemView;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeSelectionModel;

import main.Main;

/**
 * Top-level settings window; it stays disabled while one of its adjustment frames is open, because
 * the adjust handlers call setEnabled(false) after showing them.
 */
public class SettingsJFrame extends JFrame {

	/**
	 * Holds the loaded settings; initComponents, the constructor and saveSettings all read or
	 * write through this one instance, so it must be assigned before initComponents runs.
	 */
	private SettingsXMLManager settings;
	/**
	 * Starts as a one-item array holding an empty string, but findPrinters replaces it before
	 * initComponents builds the four printer combo models from it.
	 */
	private String[] printers = { "" };
	/**
	 * Editor for the signature position; its X/Y offsets are loaded from keys 11 and 12 and saved
	 * back to the same positions.
	 */
	private AjustmentJFrame signatureAjustmentJFrame;
	/**
	 * Editor for the page-number position; unlike the signature editor it works with center
	 * offsets, loaded from keys 19 and 20 and saved there again.
	 */
	private AjustmentJFrame pageNumberAjustmentJFrame;
	/**
	 * Single chooser shared by every "..." button, so settings such as selection mode and filter
	 * carry over between handlers unless each one resets them.
	 */
	private JFileChooser jFileChooser;

	/**
	 * Creates new form SettingsJFrame
	 */
	public SettingsJFrame() {
		// Startup order matters: the look and feel and the printer list must be set before
		// initComponents creates the controls and the printer combo models.
		System.out.println("Abrindo as Configurações do SCarimbo");

		// Set Look And Feel
		changeLookAndFeel();
		// Find Printers
		findPrinters();
		// Create tree
		createTree();
		// Get regular config file
		try {
			// Everything that reads settings sits inside this try, so any failure while loading or
			// building the form shows an error dialog and ends the process.
			settings = SettingsXMLManager.getInstance(Main.APP_EXT_SETTINGS);

			// The signature editor gets the signature image (key 17) and the stamp image (key 18)
			// at construction; the adjust handler sets both images again from the text fields
			// before each display.
			signatureAjustmentJFrame = new AjustmentJFrame(this, settings.getProperty(Main.KEYS[17]),
					settings.getProperty(Main.KEYS[18]));
			// The page-number editor uses a bundled resource image as its foreground and the stamp
			// image (key 18) as its background.
			pageNumberAjustmentJFrame = new AjustmentJFrame(this, this.getClass().getResource("/images/evergreen.png"),
					settings.getProperty(Main.KEYS[18]));

			// A missing or non-numeric offset makes Integer.parseInt throw, and the catch falls
			// back to a zero offset instead of aborting startup; for example stored "12" and "-5"
			// give setOffset(12, -5).
			try {
				signatureAjustmentJFrame.setOffset(Integer.parseInt(settings.getProperty(Main.KEYS[11])),
						Integer.parseInt(settings.getProperty(Main.KEYS[12])));
			} catch (Exception ex) {
				signatureAjustmentJFrame.setZeroOffset();
			}
			// Same fallback as above, but for the page-number center offsets; a failure in one
			// pair does not affect the other.
			try {
				pageNumberAjustmentJFrame.setCenterOffset(Integer.parseInt(settings.getProperty(Main.KEYS[19])),
						Integer.parseInt(settings.getProperty(Main.KEYS[20])));
			} catch (Exception ex) {
				pageNumberAjustmentJFrame.setZeroOffset();
			}
			// The chooser is created before initComponents, so button handlers can use it once the
			// form is built.
			jFileChooser = new JFileChooser();
			jFileChooser.setMultiSelectionEnabled(false);
			// Built last, after settings and both adjustment frames exist, because the controls
			// are filled from them.
			initComponents();

			// Passing null centers the window on screen; this must follow initComponents, whose
			// pack sets the final size.
			setLocationRelativeTo(null);
		} catch (Exception ex) {
			// Any startup failure is reported in a modal dialog, and the process then exits with
			// status 0.
			JOptionPane.showMessageDialog(this, "Erro ao iniciar as configurações: " + ex.getMessage(),
					"Configurações do SCarimbo", JOptionPane.ERROR_MESSAGE);
			ex.printStackTrace();
			System.exit(0);
		}
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	private void initComponents() {

		// Every control is created first, and only then configured and laid out; the layout groups
		// below refer to these fields by reference.
		signatureJPanel = new JPanel();
		autoSign_Signature_JComboBox = new JComboBox<>();
		autoSign_Signature_JLabel = new JLabel();
		ajustSignatureImage_Signature_JButton = new JButton();
		privateKey_Signature_JLabel = new JLabel();
		privateKey_Signature_JTextField = new JTextField();
		privateKey_Signature_JButton = new JButton();
		privateKeyPass_Signature_JLabel = new JLabel();
		privateKeyPass_Signature_JPasswordField = new JPasswordField();
		privateKeyStore_Signature_JLabel = new JLabel();
		privateKeyStore_Signature_JPasswordField = new JPasswordField();
		email_Signature_JLabel = new JLabel();
		email_Signature_JTextField = new JTextField();
		image_Signature_JLabel = new JLabel();
		image_Signature_JTextField = new JTextField();
		image_Signature_JButton = new JButton();
		imageFile_Signature_JLabel = new JLabel();
		pdfFilesJPanel = new JPanel();
		dir_PDFFiles_JLabel = new JLabel();
		dir_PDFFiles_JTextField = new JTextField();
		dir_PDFFiles_JButton = new JButton();
		delete_PDFFiles_JLabel = new JLabel();
		delete_PDFFiles_JComboBox = new JComboBox<>();
		filesToCreate_PDFFiles_JLabel = new JLabel();
		filesToCreate_PDFFiles_JComboBox = new JComboBox<>();
		printJPanel = new JPanel();
		printingWay_Print_JLabel = new JLabel();
		printingWay_Print_JComboBox = new JComboBox<>();
		printer1_Print_JLabel = new JLabel();
		printer1_Print_JComboBox = new JComboBox<>();
		printer2_Print_JLabel = new JLabel();
		printer2_Print_JComboBox = new JComboBox<>();
		printer3_Print_JLabel = new JLabel();
		printer3_Print_JComboBox = new JComboBox<>();
		autoPrint_Print_JLabel = new JLabel();
		autoPrint_Print_JComboBox = new JComboBox<>();
		acrobat_Print_JLabel = new JLabel();
		acrobat_Print_JTextField = new JTextField();
		acrobat_Print_JButton = new JButton();
		printer4_Print_JLabel = new JLabel();
		printer4_Print_JComboBox = new JComboBox<>();
		treeJScrollPane = new JScrollPane();
		// The tree gets its own node structure from createTree; its leaf labels must match the
		// strings tested in jTreeValueChanged.
		jTree = new JTree(createTree());
		saveAndExitJButton = new JButton();
		exitJButton = new JButton();
		panelsJScrollPane = new JScrollPane();
		stampJPanel = new JPanel();
		stampFile_Stamp_JLabel = new JLabel();
		stampFile_Stamp_JTextField = new JTextField();
		stampFile_Stamp_JButton = new JButton();
		stampImage_Stamp_JLabel = new JLabel();
		ajustNumber_Stamp_JButton = new JButton();

		// The titled-border caption is the same text as the matching tree leaf, which keeps the
		// panel heading and the tree entry consistent.
		signatureJPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Assinatura Digital",
				javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION,
				new java.awt.Font("Tahoma", Font.PLAIN, 11), new java.awt.Color(0, 0, 0))); // NOI18N

		// Combo positions are what get saved, not labels: 0 = "Sim", 1 = "Não", 2 = "Perguntar"
		// for the auto-sign setting stored under key 5.
		autoSign_Signature_JComboBox.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Sim", "Não", "Perguntar" }));
		// A stored value that is missing, not a number, or out of range (setSelectedIndex throws
		// IllegalArgumentException, for example for "7" here) is ignored, so the combo keeps its
		// first entry.
		try {
			autoSign_Signature_JComboBox.setSelectedIndex(Integer.parseInt(settings.getProperty(Main.KEYS[5])));
		} catch (Exception ex) {
		}

		autoSign_Signature_JLabel.setText("Assinar automaticamente");

		ajustSignatureImage_Signature_JButton.setText("Ajustar posição da Assinatura");
		// Each listener only forwards to a private handler method, which keeps the event logic out
		// of initComponents.
		ajustSignatureImage_Signature_JButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				ajustSignatureImage_Signature_JButtonActionPerformed(evt);
			}
		});

		privateKey_Signature_JLabel.setText("Chave privada");

		try {
			// Key 13 holds the private key file path; the empty catch leaves the field blank if
			// reading fails.
			privateKey_Signature_JTextField.setText(settings.getProperty(Main.KEYS[13]));
		} catch (Exception ex) {
		}

		privateKey_Signature_JButton.setText("...");
		privateKey_Signature_JButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				privateKey_Signature_JButtonActionPerformed(evt);
			}
		});

		privateKeyPass_Signature_JLabel.setText("Senha da chave privada");

		try {
			// Keys 14 and 15 hold the two passwords, loaded as text into password fields and saved
			// back from their char arrays in saveSettings.
			privateKeyPass_Signature_JPasswordField.setText(settings.getProperty(Main.KEYS[14]));
		} catch (Exception ex) {
		}

		privateKeyStore_Signature_JLabel.setText("Senha do arquivo da chave");

		try {
			privateKeyStore_Signature_JPasswordField.setText(settings.getProperty(Main.KEYS[15]));
		} catch (Exception ex) {
		}

		email_Signature_JLabel.setText("Email para contato");

		try {
			email_Signature_JTextField.setText(settings.getProperty(Main.KEYS[16]));
		} catch (Exception ex) {
		}

		image_Signature_JLabel.setText("Imagem da Assinatura");

		// Unlike neighbouring fields, this read is not wrapped in try, so an exception here
		// reaches the constructor's catch and ends startup.
		image_Signature_JTextField.setText(settings.getProperty(Main.KEYS[17]));

		image_Signature_JButton.setText("...");
		image_Signature_JButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				image_Signature_JButtonActionPerformed(evt);
			}
		});

		imageFile_Signature_JLabel.setHorizontalAlignment(SwingConstants.CENTER);
		// Preview of the signature image: a stored path is shown as an icon, and with no stored
		// path the label gets an icon built from an empty path.
		if (settings.getProperty(Main.KEYS[17]) != null) {
			imageFile_Signature_JLabel.setIcon(new ImageIcon(settings.getProperty(Main.KEYS[17])));
		} else {
			imageFile_Signature_JLabel.setIcon(new ImageIcon(""));
		}

		// Two-column layout: labels on the left in a non-resizable parallel group (all as wide as
		// the widest label), inputs on the right stretching up to Short.MAX_VALUE, with the
		// preview and adjust button spanning the full width below.
		GroupLayout signatureJPanelLayout = new GroupLayout(signatureJPanel);
		signatureJPanel.setLayout(signatureJPanelLayout);
		signatureJPanelLayout.setHorizontalGroup(signatureJPanelLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(signatureJPanelLayout.createSequentialGroup()
						.addGroup(signatureJPanelLayout.createParallelGroup(Alignment.LEADING)
								.addGroup(signatureJPanelLayout.createSequentialGroup()
										.addComponent(image_Signature_JLabel, GroupLayout.DEFAULT_SIZE, 136,
												Short.MAX_VALUE)
										.addPreferredGap(ComponentPlacement.RELATED))
								.addGroup(signatureJPanelLayout.createParallelGroup(Alignment.TRAILING, false)
										.addComponent(autoSign_Signature_JLabel, Alignment.LEADING,
												GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
										.addComponent(privateKey_Signature_JLabel, Alignment.LEADING,
												GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
										.addComponent(privateKeyPass_Signature_JLabel, Alignment.LEADING,
												GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
										.addComponent(email_Signature_JLabel, Alignment.LEADING,
												GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
										.addComponent(privateKeyStore_Signature_JLabel, Alignment.LEADING,
												GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
						.addGroup(signatureJPanelLayout.createParallelGroup(Alignment.LEADING)
								.addComponent(autoSign_Signature_JComboBox, 0, 153, Short.MAX_VALUE)
								.addGroup(Alignment.TRAILING, signatureJPanelLayout.createSequentialGroup()
										.addComponent(privateKey_Signature_JTextField, GroupLayout.DEFAULT_SIZE, 110,
												Short.MAX_VALUE)
										.addPreferredGap(ComponentPlacement.RELATED)
										.addComponent(privateKey_Signature_JButton, GroupLayout.PREFERRED_SIZE,
												37, GroupLayout.PREFERRED_SIZE))
								.addGroup(Alignment.TRAILING,
										signatureJPanelLayout.createSequentialGroup()
												.addComponent(image_Signature_JTextField, GroupLayout.DEFAULT_SIZE,
														111, Short.MAX_VALUE)
												.addPreferredGap(ComponentPlacement.RELATED)
												.addComponent(image_Signature_JButton, GroupLayout.PREFERRED_SIZE,
														36, GroupLayout.PREFERRED_SIZE))
								.addComponent(privateKeyStore_Signature_JPasswordField, GroupLayout.DEFAULT_SIZE, 153,
										Short.MAX_VALUE)
								.addComponent(email_Signature_JTextField, GroupLayout.DEFAULT_SIZE, 153,
										Short.MAX_VALUE)
								.addComponent(privateKeyPass_Signature_JPasswordField, GroupLayout.DEFAULT_SIZE, 153,
										Short.MAX_VALUE)))
				.addComponent(ajustSignatureImage_Signature_JButton, GroupLayout.DEFAULT_SIZE, 293,
						Short.MAX_VALUE)
				.addComponent(imageFile_Signature_JLabel, GroupLayout.DEFAULT_SIZE, 293, Short.MAX_VALUE));
		// Rows run top to bottom in the same order as the visual form; each row is
		// baseline-aligned so label text lines up with the control text.
		signatureJPanelLayout.setVerticalGroup(signatureJPanelLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(signatureJPanelLayout.createSequentialGroup()
						.addGroup(signatureJPanelLayout.createParallelGroup(Alignment.BASELINE)
								.addComponent(autoSign_Signature_JComboBox, GroupLayout.PREFERRED_SIZE,
										GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.addComponent(autoSign_Signature_JLabel))
						.addPreferredGap(ComponentPlacement.RELATED)
						.addGroup(signatureJPanelLayout.createParallelGroup(Alignment.BASELINE)
								.addComponent(privateKey_Signature_JButton)
								.addComponent(privateKey_Signature_JTextField, GroupLayout.PREFERRED_SIZE,
										GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.addComponent(privateKey_Signature_JLabel))
						.addPreferredGap(ComponentPlacement.RELATED)
						.addGroup(signatureJPanelLayout.createParallelGroup(Alignment.BASELINE)
								.addComponent(privateKeyPass_Signature_JPasswordField, GroupLayout.PREFERRED_SIZE,
										GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.addComponent(privateKeyPass_Signature_JLabel))
						.addPreferredGap(ComponentPlacement.RELATED)
						.addGroup(signatureJPanelLayout.createParallelGroup(Alignment.BASELINE)
								.addComponent(privateKeyStore_Signature_JLabel)
								.addComponent(privateKeyStore_Signature_JPasswordField, GroupLayout.PREFERRED_SIZE,
										GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(ComponentPlacement.RELATED)
						.addGroup(signatureJPanelLayout.createParallelGroup(Alignment.BASELINE)
								.addComponent(email_Signature_JTextField, GroupLayout.PREFERRED_SIZE,
										GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.addComponent(email_Signature_JLabel))
						.addPreferredGap(ComponentPlacement.RELATED)
						.addGroup(signatureJPanelLayout.createParallelGroup(Alignment.BASELINE)
								.addComponent(image_Signature_JLabel).addComponent(image_Signature_JButton)
								.addComponent(image_Signature_JTextField, GroupLayout.PREFERRED_SIZE,
										GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(ComponentPlacement.RELATED)
						.addComponent(imageFile_Signature_JLabel, GroupLayout.DEFAULT_SIZE, 50, Short.MAX_VALUE)
						.addPreferredGap(ComponentPlacement.RELATED)
						.addComponent(ajustSignatureImage_Signature_JButton)));

		// Second panel, for the PDF folder and file options; it is only shown once its tree leaf
		// is selected.
		pdfFilesJPanel.setBorder(BorderFactory.createTitledBorder(null, "Arquivos PDF", TitledBorder.DEFAULT_JUSTIFICATION,
				TitledBorder.DEFAULT_POSITION, new Font("Tahoma", Font.PLAIN, 11), new Color(0, 0, 0))); // NOI18N

		dir_PDFFiles_JLabel.setText("Diretório com telas em PDF");

		try {
			// Key 0 holds the folder path; saveAndExit later requires it to exist.
			dir_PDFFiles_JTextField.setText(settings.getProperty(Main.KEYS[0]));
		} catch (Exception ex) {
		}

		dir_PDFFiles_JButton.setText("..."); // NOI18N
		dir_PDFFiles_JButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				dir_PDFFiles_JButtonActionPerformed(evt);
			}
		});

		delete_PDFFiles_JLabel.setText("Deletar telas após execução");

		// Saved positions under key 3: 0 = "Sim", 1 = "Não", 2 = "Perguntar".
		delete_PDFFiles_JComboBox.setModel(new DefaultComboBoxModel<>(new String[] { "Sim", "Não", "Perguntar" }));
		try {
			delete_PDFFiles_JComboBox.setSelectedIndex(Integer.parseInt(settings.getProperty(Main.KEYS[3])));
		} catch (Exception ex) {
		}

		filesToCreate_PDFFiles_JLabel.setText("Arquivos a criar");

		// Saved positions under key 1: 0 = "Numerado", 1 = "Não Numerado", 2 = "Ambos", 3 =
		// "Perguntar"; position 1 is the one that waives the stamp check on save.
		filesToCreate_PDFFiles_JComboBox
				.setModel(new DefaultComboBoxModel<>(new String[] { "Numerado", "Não Numerado", "Ambos", "Perguntar" }));
		try {
			filesToCreate_PDFFiles_JComboBox.setSelectedIndex(Integer.parseInt(settings.getProperty(Main.KEYS[1])));
		} catch (Exception ex) {
		}

		// Labels in a non-resizable column, then the folder field with its "..." button, and two
		// combos of preferred width 130 that stretch with the panel.
		GroupLayout pdfFilesJPanelLayout = new GroupLayout(pdfFilesJPanel);
		pdfFilesJPanel.setLayout(pdfFilesJPanelLayout);
		pdfFilesJPanelLayout.setHorizontalGroup(pdfFilesJPanelLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(pdfFilesJPanelLayout.createSequentialGroup().addContainerGap()
						.addGroup(pdfFilesJPanelLayout.createParallelGroup(Alignment.LEADING, false)
								.addComponent(delete_PDFFiles_JLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
										Short.MAX_VALUE)
								.addComponent(dir_PDFFiles_JLabel)
								.addComponent(filesToCreate_PDFFiles_JLabel, GroupLayout.DEFAULT_SIZE,
										GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
						.addPreferredGap(ComponentPlacement.RELATED)
						.addGroup(pdfFilesJPanelLayout.createParallelGroup(Alignment.LEADING)
								.addGroup(pdfFilesJPanelLayout.createSequentialGroup()
										.addComponent(dir_PDFFiles_JTextField, GroupLayout.DEFAULT_SIZE, 90,
												Short.MAX_VALUE)
										.addPreferredGap(ComponentPlacement.RELATED)
										.addComponent(dir_PDFFiles_JButton, GroupLayout.PREFERRED_SIZE, 34,
												GroupLayout.PREFERRED_SIZE))
								.addComponent(delete_PDFFiles_JComboBox, 0, 130, Short.MAX_VALUE)
								.addComponent(filesToCreate_PDFFiles_JComboBox, 0, 130, Short.MAX_VALUE))));
		pdfFilesJPanelLayout.setVerticalGroup(pdfFilesJPanelLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(pdfFilesJPanelLayout.createSequentialGroup().addContainerGap()
						.addGroup(pdfFilesJPanelLayout.createParallelGroup(Alignment.BASELINE)
								.addComponent(dir_PDFFiles_JButton).addComponent(dir_PDFFiles_JLabel)
								.addComponent(dir_PDFFiles_JTextField, GroupLayout.PREFERRED_SIZE,
										GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(ComponentPlacement.RELATED)
						.addGroup(pdfFilesJPanelLayout.createParallelGroup(Alignment.BASELINE)
								.addComponent(delete_PDFFiles_JLabel)
								.addComponent(delete_PDFFiles_JComboBox, GroupLayout.PREFERRED_SIZE,
										GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(ComponentPlacement.RELATED)
						.addGroup(pdfFilesJPanelLayout.createParallelGroup(Alignment.BASELINE)
								.addComponent(filesToCreate_PDFFiles_JComboBox, GroupLayout.PREFERRED_SIZE,
										GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.addComponent(filesToCreate_PDFFiles_JLabel))
						.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

		// Third panel, holding the printing mode, four printer choices, the auto-print mode and
		// the reader executable path.
		printJPanel.setBorder(BorderFactory.createTitledBorder(null, "Impressão",
				TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Tahoma", Font.PLAIN, 11), new Color(0, 0, 0))); // NOI18N

		printingWay_Print_JLabel.setText("Forma de Impressão");

		// Six printing modes saved by position under key 2, from 0 = "1 página por folha" to 5 =
		// "Perguntar".
		printingWay_Print_JComboBox.setModel(new DefaultComboBoxModel<>(new String[] { "1 página por folha",
				"1 página na frente e 1 no verso", "2 páginas na frente e 2 no verso", "2 páginas na frente", "Ótimo",
				"Perguntar" }));
		try {
			printingWay_Print_JComboBox.setSelectedIndex(Integer.parseInt(settings.getProperty(Main.KEYS[2])));
		} catch (Exception ex) {
		}

		printer1_Print_JLabel.setText("Impressora 1 frente 1 verso");

		// All four printer combos get separate DefaultComboBoxModel instances built from the same
		// printers array, so selecting in one does not change the others.
		printer1_Print_JComboBox.setModel(new DefaultComboBoxModel<>(printers));
		try {
			// setSelectedItem selects by equality with a list entry; on this non-editable combo a
			// stored name that is not among the current printers leaves the selection unchanged.
			printer1_Print_JComboBox.setSelectedItem(settings.getProperty(Main.KEYS[7]));
		} catch (Exception ex) {
		}

		printer2_Print_JLabel.setText("Impressora 2 frente 2 verso");

		printer2_Print_JComboBox.setModel(new DefaultComboBoxModel<>(printers));
		try {
			printer2_Print_JComboBox.setSelectedItem(settings.getProperty(Main.KEYS[8]));
		} catch (Exception ex) {
		}

		printer3_Print_JLabel.setText("Impressora 1 por folha");

		printer3_Print_JComboBox.setModel(new DefaultComboBoxModel<>(printers));
		try {
			printer3_Print_JComboBox.setSelectedItem(settings.getProperty(Main.KEYS[9]));
		} catch (Exception ex) {
		}

		autoPrint_Print_JLabel.setText("Imprimir automaticamente");

		// Saved positions under key 4: 0 = "Nenhum", 1 = "Numerado", 2 = "Não Numerado", 3 =
		// "Ambos", 4 = "Perguntar"; any value other than 0 requires the reader path on save.
		autoPrint_Print_JComboBox.setModel(new DefaultComboBoxModel<>(new String[] { "Nenhum", "Numerado", "Não Numerado",
				"Ambos", "Perguntar" }));
		try {
			autoPrint_Print_JComboBox.setSelectedIndex(Integer.parseInt(settings.getProperty(Main.KEYS[4])));
		} catch (Exception ex) {
		}

		acrobat_Print_JLabel.setText("Acrobat Reader (AcroRd32)");

		try {
			// Key 6 holds the reader executable path used for automatic printing.
			acrobat_Print_JTextField.setText(settings.getProperty(Main.KEYS[6]));
		} catch (Exception ex) {
		}

		acrobat_Print_JButton.setText("...");
		acrobat_Print_JButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				acrobat_Print_JButtonActionPerformed(evt);
			}
		});

		printer4_Print_JLabel.setText("Impressora 2 frente");

		printer4_Print_JComboBox.setModel(new DefaultComboBoxModel<>(printers));
		// This selection is not wrapped in try like the other printer combos, so an exception here
		// goes to the constructor's catch.
		printer4_Print_JComboBox.setSelectedItem(settings.getProperty(Main.KEYS[10]));

		GroupLayout printJPanelLayout = new GroupLayout(printJPanel);
		printJPanel.setLayout(printJPanelLayout);
		// Labels are grouped in two non-resizable pairs plus three single labels, and every combo
		// is given preferred width 127 with unlimited maximum so the inputs fill the right column.
		printJPanelLayout.setHorizontalGroup(printJPanelLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(printJPanelLayout.createSequentialGroup()
						.addGroup(printJPanelLayout.createParallelGroup(Alignment.LEADING)
								.addGroup(printJPanelLayout.createParallelGroup(Alignment.LEADING, false)
										.addComponent(printingWay_Print_JLabel, GroupLayout.DEFAULT_SIZE,
												GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
										.addComponent(printer1_Print_JLabel, GroupLayout.DEFAULT_SIZE,
												GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
								.addGroup(printJPanelLayout.createParallelGroup(Alignment.LEADING, false)
										.addComponent(printer3_Print_JLabel, GroupLayout.DEFAULT_SIZE,
												GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
										.addComponent(printer2_Print_JLabel, GroupLayout.DEFAULT_SIZE,
												GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
								.addComponent(printer4_Print_JLabel)
								.addComponent(autoPrint_Print_JLabel)
								.addComponent(acrobat_Print_JLabel))
						.addPreferredGap(ComponentPlacement.RELATED)
						.addGroup(printJPanelLayout.createParallelGroup(Alignment.LEADING)
								.addComponent(autoPrint_Print_JComboBox, 0, 127, Short.MAX_VALUE)
								.addComponent(printer3_Print_JComboBox, 0, 127, Short.MAX_VALUE)
								.addComponent(printer4_Print_JComboBox, 0, 127, Short.MAX_VALUE)
								.addComponent(printer2_Print_JComboBox, Alignment.TRAILING, 0, 127, Short.MAX_VALUE)
								.addComponent(printer1_Print_JComboBox, Alignment.TRAILING, 0, 127, Short.MAX_VALUE)
								.addComponent(printingWay_Print_JComboBox, 0, 127, Short.MAX_VALUE)
								.addGroup(Alignment.TRAILING, printJPanelLayout.createSequentialGroup()
										.addComponent(acrobat_Print_JTextField, GroupLayout.DEFAULT_SIZE, 76, Short.MAX_VALUE)
										.addPreferredGap(ComponentPlacement.RELATED)
										.addComponent(acrobat_Print_JButton)))
						.addContainerGap()));
		// One baseline-aligned row per setting in display order, ending with a gap that can grow
		// to take up spare height.
		printJPanelLayout.setVerticalGroup(printJPanelLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(printJPanelLayout.createSequentialGroup()
						.addGroup(printJPanelLayout.createParallelGroup(Alignment.BASELINE)
								.addComponent(printingWay_Print_JLabel)
								.addComponent(printingWay_Print_JComboBox, GroupLayout.PREFERRED_SIZE,
										GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(ComponentPlacement.RELATED)
						.addGroup(printJPanelLayout.createParallelGroup(Alignment.BASELINE)
								.addComponent(printer1_Print_JLabel)
								.addComponent(printer1_Print_JComboBox, GroupLayout.PREFERRED_SIZE,
										GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(ComponentPlacement.RELATED)
						.addGroup(printJPanelLayout.createParallelGroup(Alignment.BASELINE)
								.addComponent(printer2_Print_JLabel)
								.addComponent(printer2_Print_JComboBox, GroupLayout.PREFERRED_SIZE,
										GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(ComponentPlacement.RELATED)
						.addGroup(printJPanelLayout.createParallelGroup(Alignment.BASELINE)
								.addComponent(printer3_Print_JComboBox, GroupLayout.PREFERRED_SIZE,
										GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.addComponent(printer3_Print_JLabel))
						.addPreferredGap(ComponentPlacement.RELATED)
						.addGroup(printJPanelLayout.createParallelGroup(Alignment.BASELINE)
								.addComponent(printer4_Print_JLabel)
								.addComponent(printer4_Print_JComboBox, GroupLayout.PREFERRED_SIZE,
										GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(ComponentPlacement.RELATED)
						.addGroup(printJPanelLayout.createParallelGroup(Alignment.BASELINE)
								.addComponent(autoPrint_Print_JLabel)
								.addComponent(autoPrint_Print_JComboBox, GroupLayout.PREFERRED_SIZE,
										GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(ComponentPlacement.RELATED)
						.addGroup(printJPanelLayout.createParallelGroup(Alignment.BASELINE)
								.addComponent(acrobat_Print_JLabel).addComponent(acrobat_Print_JButton)
								.addComponent(acrobat_Print_JTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE))
						.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

		// Closing the window ends the JVM without saving, which is the same effect as the "Apenas
		// Sair" button.
		setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
		setTitle("Configurações do SCarimbo");
		// The icon is loaded from the classpath; getResource returns null if the image is absent,
		// and the ImageIcon constructor then fails during startup.
		setIconImage(new ImageIcon(getClass().getResource("/images/Mini - SCarimbo.png")).getImage());
		// Since the frame cannot be resized by the user, the pack calls in initComponents and
		// jTreeValueChanged alone decide its size.
		setResizable(false);

		// The root node is hidden, so the tree shows just its four leaves; single selection means
		// one panel is shown at a time.
		jTree.setRootVisible(false);
		jTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		jTree.addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent evt) {
				jTreeValueChanged(evt);
			}
		});
		treeJScrollPane.setViewportView(jTree);

		saveAndExitJButton.setText("Salvar & Sair");
		saveAndExitJButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				saveAndExitJButtonActionPerformed(evt);
			}
		});

		exitJButton.setText("Apenas Sair");
		exitJButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				exitJButtonActionPerformed(evt);
			}
		});

		// Fourth panel, for the stamp image; it is the one placed in the viewport first, matching
		// the first tree leaf.
		stampJPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Imagem do Carimbo",
						javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION,
						new java.awt.Font("Tahoma", Font.PLAIN, 11), new java.awt.Color(0, 0, 0)));

		stampFile_Stamp_JLabel.setText("Arquivo da Imagem");

		// Key 18 holds the stamp image path, also used by both adjustment frames as background and
		// checked on save.
		stampFile_Stamp_JTextField.setText(settings.getProperty(Main.KEYS[18]));

		stampFile_Stamp_JButton.setText("...");
		stampFile_Stamp_JButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				stampFile_Stamp_JButtonActionPerformed(evt);
			}
		});

		stampImage_Stamp_JLabel.setHorizontalAlignment(SwingConstants.CENTER);
		// Same preview rule as the signature image: a stored path becomes the icon, and with no
		// stored path an icon is built from an empty path.
		if (settings.getProperty(Main.KEYS[18]) != null) {
			stampImage_Stamp_JLabel.setIcon(new ImageIcon(settings.getProperty(Main.KEYS[18])));
		} else {
			stampImage_Stamp_JLabel.setIcon(new ImageIcon(""));
		}

		ajustNumber_Stamp_JButton.setText("Ajustar posição do número de página");
		ajustNumber_Stamp_JButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				ajustNumber_Stamp_JButtonActionPerformed(evt);
			}
		});

		// The stamp preview takes most of the height (preferred 241, stretchable), with the file
		// row and adjust button stacked below it.
		GroupLayout stampJPanelLayout = new GroupLayout(stampJPanel);
		stampJPanel.setLayout(stampJPanelLayout);
		stampJPanelLayout
				.setHorizontalGroup(stampJPanelLayout.createParallelGroup(Alignment.LEADING)
						.addGroup(Alignment.TRAILING, stampJPanelLayout.createSequentialGroup()
								.addComponent(stampFile_Stamp_JLabel).addGap(14, 14, 14)
								.addComponent(stampFile_Stamp_JTextField, GroupLayout.DEFAULT_SIZE, 143, Short.MAX_VALUE)
								.addPreferredGap(ComponentPlacement.RELATED).addComponent(stampFile_Stamp_JButton)
								.addGap(1, 1, 1))
						.addComponent(stampImage_Stamp_JLabel, GroupLayout.DEFAULT_SIZE, 302, Short.MAX_VALUE)
						.addComponent(ajustNumber_Stamp_JButton, GroupLayout.DEFAULT_SIZE, 302, Short.MAX_VALUE));
		stampJPanelLayout.setVerticalGroup(stampJPanelLayout.createParallelGroup(Alignment.LEADING).addGroup(stampJPanelLayout
				.createSequentialGroup().addComponent(stampImage_Stamp_JLabel, GroupLayout.DEFAULT_SIZE, 241, Short.MAX_VALUE)
				.addPreferredGap(ComponentPlacement.RELATED)
				.addGroup(stampJPanelLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(stampFile_Stamp_JTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
								GroupLayout.PREFERRED_SIZE)
						.addComponent(stampFile_Stamp_JButton).addComponent(stampFile_Stamp_JLabel))
				.addPreferredGap(ComponentPlacement.RELATED).addComponent(ajustNumber_Stamp_JButton)));

		// The stamp panel fills the right-hand viewport at startup; jTreeValueChanged later swaps
		// in whichever panel is selected.
		panelsJScrollPane.setViewportView(stampJPanel);

		// Frame layout: the tree (fixed width 138) and the panel viewport side by side on top, and
		// the two exit buttons sharing the width below.
		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(Alignment.LEADING)
				.addGroup(Alignment.TRAILING, layout.createSequentialGroup()
						.addContainerGap()
						.addGroup(layout.createParallelGroup(Alignment.LEADING)
								.addGroup(Alignment.TRAILING, layout.createSequentialGroup()
										.addComponent(saveAndExitJButton, GroupLayout.DEFAULT_SIZE, 229, Short.MAX_VALUE)
										.addPreferredGap(ComponentPlacement.RELATED)
										.addComponent(exitJButton, GroupLayout.DEFAULT_SIZE, 229, Short.MAX_VALUE))
								.addGroup(layout.createSequentialGroup()
										.addComponent(treeJScrollPane, GroupLayout.PREFERRED_SIZE, 138, GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(ComponentPlacement.RELATED)
										.addComponent(panelsJScrollPane, GroupLayout.DEFAULT_SIZE, 320, Short.MAX_VALUE)))
						.addContainerGap()));
		// Both upper panes share preferred height 331 and stretch together; the buttons sit on one
		// baseline-aligned row under them.
		layout.setVerticalGroup(layout.createParallelGroup(Alignment.LEADING).addGroup(layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(layout.createParallelGroup(Alignment.TRAILING).addComponent(treeJScrollPane, GroupLayout.DEFAULT_SIZE, 331, Short.MAX_VALUE)
						.addComponent(panelsJScrollPane, GroupLayout.DEFAULT_SIZE, 331, Short.MAX_VALUE))
				.addPreferredGap(ComponentPlacement.RELATED)
				.addGroup(layout.createParallelGroup(Alignment.BASELINE).addComponent(saveAndExitJButton).addComponent(exitJButton))
				.addContainerGap()));

		// pack sizes the frame from the preferred sizes set above, here with the stamp panel in
		// view.
		pack();
	}

	/**
	 * Opens the page-number position editor, but only when the stamp path is non-empty and names
	 * an existing file; otherwise it shows an error and changes nothing.
	 */
	private void ajustNumber_Stamp_JButtonActionPerformed(java.awt.event.ActionEvent evt) {
		if (stampFile_Stamp_JTextField.getText().equals("") || !new File(stampFile_Stamp_JTextField.getText()).exists()) {
			JOptionPane.showMessageDialog(this, "Arquivos de carimbo não configurado corretamente", "SCarimbo", JOptionPane.ERROR_MESSAGE);
		} else {
			// The background is refreshed from the text field each time, so a stamp picked after
			// startup is used without reloading settings.
			pageNumberAjustmentJFrame.setBackgroundImage(stampFile_Stamp_JTextField.getText());
			pageNumberAjustmentJFrame.setForegroundImageAsResource("/images/evergreen.png");
			pageNumberAjustmentJFrame.setVisible(true);
			// Disables this window while the editor is shown; the editor was given this frame as
			// its owner argument at construction.
			setEnabled(false);
		}
	}

	/**
	 * Lets the user pick the stamp image, updating both the path field and the preview icon.
	 */
	private void stampFile_Stamp_JButtonActionPerformed(java.awt.event.ActionEvent evt) {
		// Mode and filters are reset every time because the dir handler sets DIRECTORIES_ONLY on
		// the same shared chooser.
		jFileChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
		jFileChooser.resetChoosableFileFilters();
		if (!stampFile_Stamp_JTextField.getText().equals("")) {
			// Starts browsing next to the current file; for a bare name with no folder
			// getParentFile returns null, which JFileChooser treats as its default directory.
			jFileChooser.setCurrentDirectory(new File(stampFile_Stamp_JTextField.getText()).getParentFile());
		} else {
			jFileChooser.setCurrentDirectory(FileSystemView.getFileSystemView().getDefaultDirectory());
		}
		jFileChooser.setFileFilter(new FileFilter() {
			@Override
			public boolean accept(File f) {
				// Non-short-circuit "|" evaluates all four tests; directories pass through !isFile
				// so the user can navigate, and the match is case-sensitive, so "STAMP.PNG" is
				// hidden while "stamp.png" is shown.
				if (f.getName().endsWith(".png") | f.getName().endsWith(".gif") | !f.isFile() | f.getName().endsWith(".lnk")) {
					return true;
				}
				return false;
			}

			@Override
			public String getDescription() {
				return "Imagem do carimbo";
			}
		});
		// showOpenDialog is modal and returns only after the user approves or cancels; on cancel
		// nothing changes.
		int returnVal = jFileChooser.showOpenDialog(this);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			File file = jFileChooser.getSelectedFile();
			// A file that does not exist (typed into the chooser) still has its path stored, but
			// the preview gets an icon built from an empty path instead.
			if (file != null && file.exists()) {
				stampImage_Stamp_JLabel.setIcon(new ImageIcon(file.getAbsolutePath()));
			} else {
				stampImage_Stamp_JLabel.setIcon(new ImageIcon(""));
			}
			stampFile_Stamp_JTextField.setText(file.getAbsolutePath());
		}
	}

	/**
	 * Same flow as the stamp picker, but it updates the signature image field and its preview.
	 */
	private void image_Signature_JButtonActionPerformed(java.awt.event.ActionEvent evt) {
		jFileChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
		jFileChooser.resetChoosableFileFilters();
		if (!image_Signature_JTextField.getText().equals("")) {
			jFileChooser.setCurrentDirectory(new File(image_Signature_JTextField.getText()).getParentFile());
		} else {
			jFileChooser.setCurrentDirectory(FileSystemView.getFileSystemView().getDefaultDirectory());
		}
		jFileChooser.setFileFilter(new FileFilter() {
			@Override
			public boolean accept(File f) {
				// Same filter as for the stamp: .png, .gif, .lnk or any non-file entry, compared
				// case-sensitively.
				if (f.getName().endsWith(".png") | f.getName().endsWith(".gif") | !f.isFile() | f.getName().endsWith(".lnk")) {
					return true;
				}
				return false;
			}

			@Override
			public String getDescription() {
				return "Imagem da Assinatura";
			}
		});
		int returnVal = jFileChooser.showOpenDialog(this);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			File file = jFileChooser.getSelectedFile();
			if (file != null && file.exists()) {
				imageFile_Signature_JLabel.setIcon(new ImageIcon(file.getAbsolutePath()));
			} else {
				imageFile_Signature_JLabel.setIcon(new ImageIcon(""));
			}
			image_Signature_JTextField.setText(file.getAbsolutePath());
		}
	}

	/**
	 * Picks the reader executable; only the text field changes, as there is no preview.
	 */
	private void acrobat_Print_JButtonActionPerformed(ActionEvent evt) {
		jFileChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
		jFileChooser.resetChoosableFileFilters();
		if (!acrobat_Print_JTextField.getText().equals("")) {
			jFileChooser.setCurrentDirectory(new File(acrobat_Print_JTextField.getText()).getParentFile());
		} else {
			jFileChooser.setCurrentDirectory(FileSystemView.getFileSystemView().getDefaultDirectory());
		}
		jFileChooser.setFileFilter(new FileFilter() {
			@Override
			public boolean accept(File f) {
				// Shows .exe and .lnk files plus directories for navigation.
				if (f.getName().endsWith(".exe") | !f.isFile() | f.getName().endsWith(".lnk")) {
					return true;
				}
				return false;
			}

			@Override
			public String getDescription() {
				return "Acrobat Reader";
			}
		});
		int returnVal = jFileChooser.showOpenDialog(this);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			File file = jFileChooser.getSelectedFile();
			acrobat_Print_JTextField.setText(file.getAbsolutePath());
		}
	}

	/**
	 * Picks the private key file for signing; the result is only stored as a path.
	 */
	private void privateKey_Signature_JButtonActionPerformed(java.awt.event.ActionEvent evt) {
		jFileChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
		jFileChooser.resetChoosableFileFilters();
		if (!privateKey_Signature_JTextField.getText().equals("")) {
			jFileChooser.setCurrentDirectory(new File(privateKey_Signature_JTextField.getText()).getParentFile());
		} else {
			jFileChooser.setCurrentDirectory(FileSystemView.getFileSystemView().getDefaultDirectory());
		}
		jFileChooser.setFileFilter(new FileFilter() {
			@Override
			public boolean accept(File f) {
				// Only .pfx and .lnk files (plus directories) are shown, case-sensitively.
				if (f.getName().endsWith(".pfx") | !f.isFile()| f.getName().endsWith(".lnk")) {
					return true;
				}
				return false;
			}

			@Override
			public String getDescription() {
				return "Assinatura digital";
			}
		});
		int returnVal = jFileChooser.showOpenDialog(this);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			File file = jFileChooser.getSelectedFile();
			privateKey_Signature_JTextField.setText(file.getAbsolutePath());
		}
	}

	/**
	 * Opens the signature position editor, which needs both the signature image and the stamp
	 * image as existing files.
	 */
	private void ajustSignatureImage_Signature_JButtonActionPerformed(java.awt.event.ActionEvent evt) {
		if (image_Signature_JTextField.getText().equals("") || !new File(image_Signature_JTextField.getText()).exists() ||
			stampFile_Stamp_JTextField.getText().equals("") || !new File(stampFile_Stamp_JTextField.getText()).exists()) {
			JOptionPane.showMessageDialog(this, "Arquivos de carimbo ou assinatura não configurados corretamente", "SCarimbo",
					JOptionPane.ERROR_MESSAGE);
		} else {
			// The stamp is the background and the signature the foreground, so the stored
			// signature offsets are relative to the stamp image.
			signatureAjustmentJFrame.setBackgroundImage(stampFile_Stamp_JTextField.getText());
			signatureAjustmentJFrame.setForegroundImage(image_Signature_JTextField.getText());
			signatureAjustmentJFrame.setVisible(true);
			// Disables this window while the editor is shown; the editor received this frame at
			// construction.
			setEnabled(false);
		}
	}

	/**
	 * Chooses the folder for the PDF files; this is the only handler that switches the shared
	 * chooser to DIRECTORIES_ONLY.
	 */
	private void dir_PDFFiles_JButtonActionPerformed(java.awt.event.ActionEvent evt) {
		jFileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		jFileChooser.resetChoosableFileFilters();
		if (!dir_PDFFiles_JTextField.getText().equals("")) {
			// The field's own path is used as the start, not its parent, since the value is
			// already a folder.
			jFileChooser.setCurrentDirectory(new File(dir_PDFFiles_JTextField.getText()));
		} else {
			jFileChooser.setCurrentDirectory(FileSystemView.getFileSystemView().getDefaultDirectory());
		}
		int returnVal = jFileChooser.showOpenDialog(this);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			File dir = jFileChooser.getSelectedFile();
			dir_PDFFiles_JTextField.setText(dir.getAbsolutePath());
		}

	}

	/**
	 * Runs every check independently, so each failing rule shows its own dialog in turn; settings
	 * are written and the process ends only if none failed.
	 */
	private void saveAndExitJButtonActionPerformed(ActionEvent evt) {
		boolean save = true;

		// Index 0 is "Nenhum"; any other auto-print choice needs an existing reader path, e.g.
		// index 3 ("Ambos") with a blank field fails.
		if (autoPrint_Print_JComboBox.getSelectedIndex() != 0 &&
				(acrobat_Print_JTextField.getText().equals("") ||
				!new File(acrobat_Print_JTextField.getText()).exists())) {
			JOptionPane.showMessageDialog(this, "Para imprimir automaticamente, você deve setar o campo "
						+ acrobat_Print_JLabel.getText(), "SCarimbo", JOptionPane.ERROR_MESSAGE);
			save = false;
		}

		// Index 1 is "Não"; for "Sim" or "Perguntar" the signature image must exist.
		if (autoSign_Signature_JComboBox.getSelectedIndex() != 1 &&
				(image_Signature_JTextField.getText().equals("") ||
				!new File(image_Signature_JTextField.getText()).exists())) {
			JOptionPane.showMessageDialog(this, "Arquivo de imagem " + image_Signature_JTextField.getText() + " não existe",
					"SCarimbo", JOptionPane.ERROR_MESSAGE);
			save = false;
		}

		// The private key is optional, but a non-empty path must point to an existing file.
		if (!privateKey_Signature_JTextField.getText().equals("") &&
				!new File(privateKey_Signature_JTextField.getText()).exists()) {
			JOptionPane.showMessageDialog(this, "Arquivo de chave privada "
					+ privateKey_Signature_JTextField.getText() + " não foi encontrado",
					"SCarimbo", JOptionPane.ERROR_MESSAGE);
			save = false;
		}

		// Once a valid key file is set, a contact email becomes mandatory; this check never fires
		// together with the previous one, since that one needs the file to be missing.
		if (!privateKey_Signature_JTextField.getText().equals("") &&
				new File(privateKey_Signature_JTextField.getText()).exists() &&
				email_Signature_JTextField.getText().equals("")) {
			JOptionPane.showMessageDialog(this, "Você deve fornecer um endereço de contato.",
					"SCarimbo", JOptionPane.ERROR_MESSAGE);
			save = false;
		}

		// The PDF folder is always required and must exist.
		if (dir_PDFFiles_JTextField.getText().equals("") || !new File(dir_PDFFiles_JTextField.getText()).exists()) {
			JOptionPane.showMessageDialog(this, "Você deve escolher o diretório onde as telas serão armazenadas",
					"SCarimbo", JOptionPane.ERROR_MESSAGE);
			save = false;
		}

		// The stamp is needed unless either combo is at index 2 or 1 respectively ("Não
		// Numerado"); e.g. files "Ambos" (2) with auto-print "Numerado" (1) requires an existing
		// stamp file.
		if (filesToCreate_PDFFiles_JComboBox.getSelectedIndex() != 1 &&
				autoPrint_Print_JComboBox.getSelectedIndex() != 2 &&
				(stampFile_Stamp_JTextField.getText().equals("") ||
				!new File(stampFile_Stamp_JTextField.getText()).exists())) {
			JOptionPane.showMessageDialog(this, "Você deve escolher a imagem do carimbo",
					"SCarimbo", JOptionPane.ERROR_MESSAGE);
			save = false;
		}

		System.gc();

		// saveSettings handles its own errors with a dialog, so the exit runs after it returns
		// either way.
		if (save) {
			saveSettings();
			System.exit(0);
		}
	}

	/**
	 * Ends the process at once; nothing edited in the form is written.
	 */
	private void exitJButtonActionPerformed(java.awt.event.ActionEvent evt) {
		System.out.println("Saindo sem salvar dados...");
		System.exit(0);
	}

	/**
	 * Swaps the right-hand viewport to the panel whose title matches the selected leaf.
	 */
	private void jTreeValueChanged(TreeSelectionEvent evt) {
		DefaultMutableTreeNode selected = (DefaultMutableTreeNode) jTree.getLastSelectedPathComponent();
		// Selection can become empty, for example when it is cleared, and
		// getLastSelectedPathComponent then returns null.
		if (selected == null) {
			return;
		}
		if (selected.isLeaf()) {
			// Concatenating with "" turns the user object into its string form; these literals
			// must equal the node names in createTree exactly, or the click does nothing.
			if ("Impressão".equals("" + selected.getUserObject())) {
				panelsJScrollPane.setViewportView(printJPanel);
			} else if ("Arquivos PDF".equals("" + selected.getUserObject())) {
				panelsJScrollPane.setViewportView(pdfFilesJPanel);
			} else if ("Assinatura Digital".equals("" + selected.getUserObject())) {
				panelsJScrollPane.setViewportView(signatureJPanel);
			} else if ("Imagem do Carimbo".equals("" + selected.getUserObject())) {
				panelsJScrollPane.setViewportView(stampJPanel);
			}
		}
		// Repacks so the frame takes the preferred size of the newly shown panel, since the user
		// cannot resize it.
		pack();
	}

	/**
	 * Builds a root with four leaves; the first leaf matches the stamp panel that initComponents
	 * puts in view first.
	 */
	private DefaultMutableTreeNode createTree() {
		DefaultMutableTreeNode root = new DefaultMutableTreeNode("Configurações");
		DefaultMutableTreeNode category = null;

		category = new DefaultMutableTreeNode("Imagem do Carimbo");
		root.add(category);

		category = new DefaultMutableTreeNode("Impressão");
		root.add(category);

		category = new DefaultMutableTreeNode("Arquivos PDF");
		root.add(category);

		category = new DefaultMutableTreeNode("Assinatura Digital");
		root.add(category);

		return root;
	}

    /**
     * Switches to the third installed look and feel and refreshes this frame's components; any
     * failure, including fewer than three installed entries, is printed and the default stays.
     */
    private void changeLookAndFeel() {
        try {
            javax.swing.UIManager.LookAndFeelInfo[] looks = javax.swing.UIManager.getInstalledLookAndFeels();
            javax.swing.UIManager.setLookAndFeel(looks[2].getClassName());
            SwingUtilities.updateComponentTreeUI(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Collects the names of all print services (no flavor or attribute filter); with none
     * installed the array is empty, and the printer combos then start with no entries.
     */
    private void findPrinters() {
        // Print Services
        PrintService[] printService = PrintServiceLookup.lookupPrintServices(null, null);
        // For each printer
        printers = new String[printService.length];
        for (int i = 0; i < printService.length; i++) {
            // Get name
            printers[i] = printService[i].getName();
        }
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        /* Create and display the form */
        java.awt.EventQueue.invokeLater(new Runnable() {
            // Builds and shows the form on the event dispatch thread, as Swing requires for
            // component creation.
            public void run() {
                new SettingsJFrame().setVisible(true);
            }
        });
    }

    /**
     * Collects each control's value at the position of the key it was loaded from: index 0 is the
     * PDF folder, 1 to 5 are combo positions, 6 the reader path, 7 to 10 printer names, 11 and 12
     * signature offsets, 13 to 17 key, passwords, email and signature image, 18 the stamp, 19 and
     * 20 page-number center offsets.
     */
    private void saveSettings() {
        String[] values = new String[]{
            dir_PDFFiles_JTextField.getText(),
            filesToCreate_PDFFiles_JComboBox.getSelectedIndex() + "",
            printingWay_Print_JComboBox.getSelectedIndex() + "",
            delete_PDFFiles_JComboBox.getSelectedIndex() + "",
            autoPrint_Print_JComboBox.getSelectedIndex() + "",
            autoSign_Signature_JComboBox.getSelectedIndex() + "",
            acrobat_Print_JTextField.getText(),
            printer1_Print_JComboBox.getSelectedItem() + "",
            printer2_Print_JComboBox.getSelectedItem() + "",
            printer3_Print_JComboBox.getSelectedItem() + "",
            printer4_Print_JComboBox.getSelectedItem() + "",
            signatureAjustmentJFrame.getXOffset() + "",
            signatureAjustmentJFrame.getYOffset() + "",
            privateKey_Signature_JTextField.getText(),
            new String(privateKeyPass_Signature_JPasswordField.getPassword()),
            new String(privateKeyStore_Signature_JPasswordField.getPassword()),
            email_Signature_JTextField.getText(),
            image_Signature_JTextField.getText(), stampFile_Stamp_JTextField.getText(),
            pageNumberAjustmentJFrame.getCenterXOffset() + "", pageNumberAjustmentJFrame.getCenterYOffset() + ""
        };
        // The two settings calls run in order, values first and then printXML; a failure is
        // reported in a dialog and printed, and the method returns normally.
        System.out.println("Salvando dados...");
        try {
            settings.setProperties(Main.KEYS, values);
            settings.printXML();
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(this, "Erro ao salvar configurações: " + ex.getMessage(),
                    "Configurações do SCarimbo", JOptionPane.ERROR_MESSAGE);
            ex.printStackTrace();
        }
    }
    // Variables declaration
    private javax.swing.JButton acrobat_Print_JButton;
    private javax.swing.JLabel acrobat_Print_JLabel;
    private javax.swing.JTextField acrobat_Print_JTextField;
    private javax.swing.JButton ajustNumber_Stamp_JButton;
    private javax.swing.JButton ajustSignatureImage_Signature_JButton;
    /**
     * Raw combo type; saved as its selected position, where 0 ("Nenhum") turns off the reader-path
     * check on save.
     */
    private javax.swing.JComboBox autoPrint_Print_JComboBox;
    private javax.swing.JLabel autoPrint_Print_JLabel;
    private javax.swing.JLabel autoSign_Signature_JLabel;
    /**
     * Saved as its position; index 1 ("Não") is the only choice that skips the signature-image
     * check.
     */
    private javax.swing.JComboBox autoSign_Signature_JComboBox;
    private javax.swing.JComboBox delete_PDFFiles_JComboBox;
    private javax.swing.JLabel delete_PDFFiles_JLabel;
    private javax.swing.JButton dir_PDFFiles_JButton;
    private javax.swing.JLabel dir_PDFFiles_JLabel;
    private javax.swing.JTextField dir_PDFFiles_JTextField;
    private javax.swing.JLabel email_Signature_JLabel;
    private javax.swing.JTextField email_Signature_JTextField;
    private javax.swing.JButton exitJButton;
    /**
     * Saved as its position; index 1 ("Não Numerado") waives the stamp requirement on save.
     */
    private javax.swing.JComboBox filesToCreate_PDFFiles_JComboBox;
    private javax.swing.JLabel filesToCreate_PDFFiles_JLabel;
    private javax.swing.JLabel imageFile_Signature_JLabel;
    private javax.swing.JButton image_Signature_JButton;
    private javax.swing.JLabel image_Signature_JLabel;
    private javax.swing.JTextField image_Signature_JTextField;
    /**
     * Navigation tree; its leaf strings double as keys for choosing which panel jTreeValueChanged
     * shows.
     */
    private javax.swing.JTree jTree;
    /**
     * Single viewport whose content is replaced rather than stacked, so only one settings panel is
     * attached at a time.
     */
    private javax.swing.JScrollPane panelsJScrollPane;
    private javax.swing.JPanel pdfFilesJPanel;
    private javax.swing.JPanel printJPanel;
    private javax.swing.JComboBox printer1_Print_JComboBox;
    private javax.swing.JLabel printer1_Print_JLabel;
    private javax.swing.JComboBox printer2_Print_JComboBox;
    private javax.swing.JLabel printer2_Print_JLabel;
    private javax.swing.JComboBox printer3_Print_JComboBox;
    private javax.swing.JLabel printer3_Print_JLabel;
    private javax.swing.JComboBox printer4_Print_JComboBox;
    private javax.swing.JLabel printer4_Print_JLabel;
    private javax.swing.JComboBox printingWay_Print_JComboBox;
    private javax.swing.JLabel printingWay_Print_JLabel;
    private javax.swing.JLabel privateKeyPass_Signature_JLabel;
    /**
     * Read with getPassword in saveSettings and turned into a String for storage under key 14.
     */
    private javax.swing.JPasswordField privateKeyPass_Signature_JPasswordField;
    private javax.swing.JLabel privateKeyStore_Signature_JLabel;
    private javax.swing.JPasswordField privateKeyStore_Signature_JPasswordField;
    private javax.swing.JButton privateKey_Signature_JButton;
    private javax.swing.JLabel privateKey_Signature_JLabel;
    private javax.swing.JTextField privateKey_Signature_JTextField;
    private javax.swing.JButton saveAndExitJButton;
    private javax.swing.JPanel signatureJPanel;
    private javax.swing.JButton stampFile_Stamp_JButton;
    private javax.swing.JLabel stampFile_Stamp_JLabel;
    /**
     * The stamp path is read by both adjust handlers and by the save checks, so editing it by hand
     * takes effect without using the chooser.
     */
    private javax.swing.JTextField stampFile_Stamp_JTextField;
    private javax.swing.JLabel stampImage_Stamp_JLabel;
    private javax.swing.JPanel stampJPanel;
    private javax.swing.JScrollPane treeJScrollPane;
    // End of variables declaration
}
