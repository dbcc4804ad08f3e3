/*
 * Asks for a BDNE user name and password, tests the connection through BDNEDAO, and after a
 * successful test opens ClaseBDNEDialog for the import. Test and Import both refuse empty or blank
 * fields, call BDNEDAO.setupConnection with the current values, and count a non-null controller as
 * a working connection. Import sets up the connection again rather than reusing the tested one.
 * Escape and the Close button both dispose the dialog.
 */
package ro.dalviro.bac.client.liceu.gui;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import org.apache.log4j.Logger;

import ro.dalviro.bac.client.liceu.dao.BDNEDAO;
import ro.dalviro.bac.client.liceu.utils.ClientCache;
import ro.dalviro.bac.client.liceu.utils.Globals;
import ro.dalviro.bac.client.liceu.utils.Show;

/**
 *  Dialog pentru importul candidatilor din BDNE
 */
public class ImportBDNEDialog extends ResizableDialog {
    static Logger          logger = Logger.getLogger(ImportBDNEDialog.class.getName());
    private JLabel         lblUsername = new JLabel();
    private JTextField     txtUsername = new JTextField();
    private JLabel         lblPassword = new JLabel();
    private JPasswordField txtPassword = new JPasswordField();
    private JButton        btnTest = new JButton();
    private JButton        btnImport = new JButton();
    private JButton        btnIesire = new JButton();

    public ImportBDNEDialog() {
        // Owned by the application frame and modal; the empty title is replaced in jbInit.
        this(ClientCache.getFrame(), "", true);
    }

    public ImportBDNEDialog(Frame parent, String title, boolean modal) {
        super(parent, title, modal);

        // adaug key stroke pentru inchidere
        KeyStroke escapeKey = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, true);

        // Escape, on key release, disposes the dialog through CloseBdneDialogAction while any
        // component inside it has focus.
        getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(escapeKey, "CloseAction");
        getRootPane().getActionMap().put("CloseAction", new CloseBdneDialogAction(this));

        try {
            // Initialization errors are only logged; the dialog is still centered and returned.
            jbInit();
        } catch (Exception e) {
            logger.error("Eroare initializare ImportAELDialog", e);
        }

        ClientCache.centerDialog(this);
    }

    /**
     *  Initializeaza interfata.
     */
    private void jbInit() throws Exception {
        initResizableConstraints(new Dimension(385, 195), new Dimension(-1, 185), new Dimension(385, 195));
        // Labels take a fixed 50dlu right-aligned column. User name and password fill rows 2 and 3
        // with no gap between them, and the buttons stack in column 4 on rows 5, 7 and 9, below
        // the fields.
        getContentPane().setLayout(new FormLayout("right:50dlu,1dlu,40dlu:grow,pref,5dlu",
                "5dlu:grow,20px,20px,1dlu,20px,3dlu,20px,3dlu,20px,5dlu:grow"));

        CellConstraints cc = new CellConstraints();

        setTitle("Importă candidații din BDNE");
        setFont(Globals.TAHOMA);

        lblUsername.setText("Nume utilizator");
        lblUsername.setFont(Globals.TAHOMA);
        txtUsername.setText("");
        txtUsername.setFont(Globals.TAHOMA);
        lblPassword.setText("Parola");
        lblPassword.setFont(Globals.TAHOMA);
        txtPassword.setText("");
        txtPassword.setFont(Globals.TAHOMA);
        btnTest.setText("Testează conexiunea");
        btnTest.setMnemonic('T');
        btnTest.setFont(Globals.TAHOMA);
        btnTest.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnTest_actionPerformed(e);
            }
        });
        btnImport.setText("Importă");
        btnImport.setMnemonic('m');
        btnImport.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnImport_actionPerformed(e);
            }
        });
        // Stays disabled until a Test succeeds.
        btnImport.setEnabled(false);
        btnImport.setFont(Globals.TAHOMA);
        btnIesire.setText("Închide");
        btnIesire.setMnemonic('n');
        btnIesire.setFont(Globals.TAHOMA);
        btnIesire.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnIesire_actionPerformed(e);
            }
        });
        getContentPane().add(btnIesire, cc.xy(4, 9));
        getContentPane().add(btnImport, cc.xy(4, 7));
        getContentPane().add(btnTest, cc.xy(4, 5));
        // FILL stretches each field across the growing column instead of its preferred width.
        getContentPane().add(txtUsername, cc.xy(3, 2, CellConstraints.FILL, CellConstraints.DEFAULT));
        getContentPane().add(txtPassword, cc.xy(3, 3, CellConstraints.FILL, CellConstraints.DEFAULT));
        getContentPane().add(lblUsername, cc.xy(1, 2));
        getContentPane().add(lblPassword, cc.xy(1, 3));
    }

    /**
     *  Se testeaza conexiunea la baza de date BDNE.
     */
    private void btnTest_actionPerformed(ActionEvent e) {
        // The check trims, so whitespace-only input is refused, but the untrimmed text is what
        // reaches setupConnection. For example, a user name of " ab " passes and is sent with its
        // spaces.
        if ((txtUsername.getText().trim().length() == 0) || (txtPassword.getText().trim().length() == 0)) {
            Show.info("Toate câmpurile sunt obligatorii");
            return;
        }

        BDNEDAO.setupConnection(txtUsername.getText(), txtPassword.getText());

        // A non-null controller after setup is the only success signal, and only this path enables
        // Import.
        if (BDNEDAO.getController() != null) {
            Show.info("Conexiune realizată");
            btnImport.setEnabled(true);
        } else {
            Show.info("Nu s-a putut realiza conexiunea");
        }
    }

    /**
     *  Se importa candidatii din BDNE.
     */
    private void btnImport_actionPerformed(ActionEvent e) {
        if ((txtUsername.getText().trim().length() == 0) || (txtPassword.getText().trim().length() == 0)) {
            Show.info("Toate câmpurile sunt obligatorii");
            return;
        }

        // The connection is rebuilt from the current fields, so a user name changed after testing
        // is the one used.
        BDNEDAO.setupConnection(txtUsername.getText(), txtPassword.getText());

        if (BDNEDAO.getController() != null) {
            ClaseBDNEDialog dlg = new ClaseBDNEDialog();

            dlg.show();
            // The class dialog is disposed once show returns; this dialog remains open.
            dlg.dispose();
        } else {
            Show.info("Nu s-a putut realiza conexiunea");
        }
    }

    /**
     *  Inchide formularul.
     */
    private void btnIesire_actionPerformed(ActionEvent e) {
        // Same result as the Escape binding.
        this.dispose();
    }
}
