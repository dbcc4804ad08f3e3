/*
 * A dialog lists the candidates who have a francophone discipline or a special session, and lets
 * the user edit the two grade columns and save the changed rows through CandidatDAO. The
 * constructor builds the table before laying out the window, because the layout code uses the
 * table. setCandidati must be called afterwards: it filters the list, installs the table model and
 * attaches the editors and renderers. Closing by the button, Esc or the window frame all go
 * through one handler, which commits any pending edit and asks before discarding unsaved rows. A
 * header popup hides columns and later restores them to their places.
 */
package ro.dalviro.bac.client.liceu.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.AbstractAction;
import javax.swing.CellEditor;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import ro.dalviro.bac.client.liceu.Main;
import ro.dalviro.bac.client.liceu.dao.CandidatDAO;
import ro.dalviro.bac.client.liceu.dao.ConfigDAO;
import ro.dalviro.bac.client.liceu.exceptions.DBException;
import ro.dalviro.bac.client.liceu.gui.tables.MedieCellEditor;
import ro.dalviro.bac.client.liceu.gui.tables.NoteSpecialeCellRenderer;
import ro.dalviro.bac.client.liceu.gui.tables.NoteSpecialeTable;
import ro.dalviro.bac.client.liceu.gui.tables.NoteSpecialeTableModel;
import ro.dalviro.bac.client.liceu.model.ElevVo;
import ro.dalviro.bac.client.liceu.utils.ClientCache;
import ro.dalviro.bac.client.liceu.utils.Globals;
import ro.dalviro.bac.client.liceu.utils.ObjectCloner;
import ro.dalviro.bac.client.liceu.utils.Show;

/**
 * Rezultate note specifice
 */

public class NoteSpecialeDialog extends JDialog implements DirectionInterface {

    private JScrollPane spneCandidati = new JScrollPane();

    /**
     * Stays null until createCandidatTable runs, so any code that touches the table must run after
     * that call.
     */
    private NoteSpecialeTable tblRezultate = null;

    private JRadioButton rbtnOrizontala = new JRadioButton();

    private JRadioButton rbtnVerticala = new JRadioButton();

    private JLabel lblConfigEnter = new JLabel();

    private JButton btnSalvare = new JButton();

    private JButton bntIesire = new JButton();

    /**
     * Holds the filtered subset of copie. It contains the same ElevVo objects rather than copies,
     * so edits made through the table also change the entries in copie.
     */
    private ArrayList candidati = new ArrayList();

    private SearchPanel searchPanel = null;

    /**
     * The full, unfiltered list given to setCandidati. After a successful save a deep copy of it
     * is handed back to the search panel.
     */
    private ArrayList copie = new ArrayList();

    /**
     * Holds row indexes into candidati, not into copie. It is given to the table model in
     * setCandidati and walked by the save handler.
     */
    private Set modified = new HashSet();

    private JPopupMenu hideUnhide;

    private JMenuItem hide, show;

    /**
     * Records the column whose header was right-clicked, for use by the hide menu item.
     */
    private TableColumn selectedColumnHeader;

    /**
     * Ordered by each column's identifier parsed as an integer, so the identifiers must be numeric
     * strings. Restoring in ascending order lets every column be moved back to its index after the
     * lower ones are already in place.
     */
    private Set removedColumns = new TreeSet(new Comparator() {
        public int compare(Object o1, Object o2) {
            Integer identifier1 = Integer
                    .valueOf((String) ((TableColumn) o1).getIdentifier());
            Integer identifier2 = Integer
                    .valueOf((String) ((TableColumn) o2).getIdentifier());
            return identifier1.compareTo(identifier2);
        }
    });

    /**
     * Set to true only when the user answers No to the save prompt on close.
     */
    private boolean canceledSave = false;

    private JPanel jPanel1 = new JPanel();

    private JPanel jPanel2 = new JPanel();

    private BorderLayout borderLayout1 = new BorderLayout();

    public boolean isCanceledSave() {
        return canceledSave;
    }

    /**
     * Has no parent panel, so searchPanel stays null in this instance.
     */
    public NoteSpecialeDialog() {
        this(null, "", false, null);
    }

    public NoteSpecialeDialog(Frame parent, String title, boolean modal,
            SearchPanel parentPanel) {
        super(parent, title, modal);

        // Registered on the root pane so Esc works whichever child has focus, and it runs the same
        // checks as the close button.
        KeyStroke escape = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
        // Tasta <ESC> inchide dialogul
        getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(escape, "CloseAction");
        getRootPane().getActionMap().put("CloseAction", new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                NoteSpecialeDialog.this.bntIesire_actionPerformed(null);
            }
        });

        this.searchPanel = parentPanel;
        try {
            int idCentru = 0;
            try {
                // A non-numeric ID_CENTRU value is ignored and idCentru stays 0.
                idCentru = Integer.parseInt(ConfigDAO
                        .getConfigParameter("ID_CENTRU"));
            } catch (NumberFormatException ex) {
            }
            // Must come before jbInit, because jbInit sets the table's font and puts the table in
            // the scroll pane.
            createCandidatTable();
            jbInit();
            tblRezultate.getTableHeader().setReorderingAllowed(false);

        } catch (Exception exception) {
            // A failure during construction is only printed, and the dialog is still centered and
            // returned.
            exception.printStackTrace();
        }
        ClientCache.centerDialog(this);
    }

    private void jbInit() throws Exception {
        // Reads the "width,height" string that putRezultateDialogPreferences stores, with 803 by
        // 583 given as the default.
        int[] dims = Show.createColumnsDims(Main.preferences.get("mediidlgCL",
                "803,583"), new int[]{803, 583});
        setSize(new Dimension(dims[0], dims[1]));
        getContentPane().setLayout(borderLayout1);
        setTitle("Note specifice pentru sectii bilingve francofone / spaniole");
        tblRezultate.setFont(Globals.TAHOMA);
        rbtnOrizontala.setText("pe orizontală");
        rbtnOrizontala.setBounds(new Rectangle(485, 20, 95, 20));
        rbtnOrizontala.setFont(Globals.TAHOMA);
        // Vertical is the initial Enter direction, so getEnterDirection returns true until the
        // user picks horizontal.
        rbtnVerticala.setSelected(true);
        rbtnOrizontala.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                rbtnOrizontala_actionPerformed(e);
            }
        });
        rbtnVerticala.setText("pe verticală");
        rbtnVerticala.setBounds(new Rectangle(485, 40, 95, 20));
        rbtnVerticala.setFont(Globals.TAHOMA);
        rbtnVerticala.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                rbtnVerticala_actionPerformed(e);
            }
        });
        lblConfigEnter.setText("Deplasare la apăsarea tastei Enter");
        lblConfigEnter.setBounds(new Rectangle(455, 5, 180, 15));
        lblConfigEnter.setFont(Globals.TAHOMA);
        btnSalvare.setText("Salvează");
        btnSalvare.setBounds(new Rectangle(625, 30, 80, 25));
        btnSalvare.setFont(Globals.TAHOMA);
        btnSalvare.setMnemonic('S');
        btnSalvare.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnSalvare_actionPerformed(e);
            }
        });
        bntIesire.setText("Închide");
        bntIesire.setBounds(new Rectangle(710, 30, 70, 25));
        bntIesire.setFont(Globals.TAHOMA);
        bntIesire.setMnemonic('n');
        bntIesire.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                bntIesire_actionPerformed(e);
            }
        });
        // A null layout means these panels place their children only by the setBounds rectangles
        // given above.
        jPanel1.setLayout(null);
        jPanel1.setPreferredSize(new Dimension(785, 75));
        jPanel2.setLayout(null);
        jPanel2.setPreferredSize(new Dimension(790, 30));
        spneCandidati.getViewport().add(tblRezultate, null);
        // The popup trigger is checked on both press and release because platforms differ on which
        // of the two events reports it.
        tblRezultate.getTableHeader().addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent me) {
                maybeShowPopup(me);
            }

            public void mouseReleased(MouseEvent me) {
                maybeShowPopup(me);
            }

            private void maybeShowPopup(MouseEvent me) {
                if (me.isPopupTrigger()) {
                    processShowPopup(me);
                }
            }
        });
        jPanel1.add(bntIesire, null);
        jPanel1.add(btnSalvare, null);
        jPanel1.add(lblConfigEnter, null);
        jPanel1.add(rbtnVerticala, null);
        jPanel1.add(rbtnOrizontala, null);
        getContentPane().add(jPanel1, java.awt.BorderLayout.SOUTH);
        getContentPane().add(spneCandidati, java.awt.BorderLayout.CENTER);

        hideUnhide = new JPopupMenu();
        hide = new JMenuItem("Ascunde coloană");
        show = new JMenuItem("Arată toate coloanele");
        hide.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The column is kept in removedColumns before it leaves the model, so that "show
                // all" can put it back.
                removedColumns.add(selectedColumnHeader);
                tblRezultate.getColumnModel().removeColumn(selectedColumnHeader);
                show.setEnabled(true);
            }
        });
        show.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Each hidden column is appended at the end and then moved to the index named by
                // its identifier. For example, with columns 2 and 3 hidden, column 2 is moved to
                // index 2 first, then column 3 is appended and moved to index 3.
                for (Iterator it = removedColumns.iterator(); it.hasNext();) {
                    TableColumn tc = (TableColumn) it.next();
                    int i = Integer.parseInt((String) tc.getIdentifier());
                    tblRezultate.getColumnModel().addColumn(tc);
                    TableColumnModel colModel = tblRezultate.getColumnModel();
                    tblRezultate.getColumnModel().moveColumn(
                            colModel.getColumnCount() - 1,
                            Integer.parseInt((String) tc.getIdentifier()));
                }
                // Clearing the set after the restore leaves it empty, ready to record the next
                // round of hidden columns.
                removedColumns.clear();
                show.setEnabled(false);
            }
        });
        show.setEnabled(false);
        hideUnhide.add(hide);
        hideUnhide.add(show);

    }

    private void processShowPopup(MouseEvent me) {
        TableColumnModel colModel = tblRezultate.getColumnModel();
        int clickedColumn = colModel.getColumnIndexAtX(me.getX());
        // View indexes 0 and 1, the row number and the name, cannot be hidden. A click past the
        // last header gives -1 and also disables hiding.
        if (clickedColumn > 1) {
            selectedColumnHeader = colModel.getColumn(clickedColumn);
            hide.setEnabled(true);
        } else {
            hide.setEnabled(false);
        }
        hideUnhide.show(me.getComponent(), me.getX(), me.getY());
    }

    private void bntIesire_actionPerformed(ActionEvent e) {
        boolean ret = true;

        CellEditor editor = tblRezultate.getCellEditor();

        // A pending edit is committed first; a false result means the editor rejected the value.
        if (editor != null) {
            ret = editor.stopCellEditing();
        }

        if (ret) {
            int optiuneRaspunsModificari = JOptionPane.YES_OPTION;
            // The model's own record of modified rows decides whether the user is asked to save.
            boolean faraModificari = ((NoteSpecialeTableModel) tblRezultate.getModel()).getModified()
                    .size() == 0;
            if (!faraModificari) {
                optiuneRaspunsModificari = Show
                        .yesNoCancelDialog("Doriţi să salvaţi datele modificate ?");
                if (optiuneRaspunsModificari == JOptionPane.YES_OPTION) {
                    int okSalvare = btnSalvare_actionPerformed(null);
                    // The dialog closes only when the save returned 0. On failure it stays open
                    // with the data still unsaved.
                    if (okSalvare == 0) {
                        this.putRezultateDialogPreferences();
                        this.dispose();
                    }
                } else if (optiuneRaspunsModificari == JOptionPane.NO_OPTION) {
                    // Choosing Cancel matches neither branch, so the dialog simply stays open.
                    canceledSave = true;
                    this.putRezultateDialogPreferences();
                    this.dispose();
                }

            } else {
                this.putRezultateDialogPreferences();
                this.dispose();
            }

        } else {
            // The editor is left active so the user can correct the rejected value.
            if (editor != null) {
                editor.shouldSelectCell(null);
            }
        }
    }

    /**
     * Returns 1 when the pending cell edit cannot be committed or the save fails, and 0 otherwise.
     */
    private int btnSalvare_actionPerformed(ActionEvent e) {
        boolean ret = true;

        CellEditor editor = tblRezultate.getCellEditor();

        if (editor != null) {
            ret = editor.stopCellEditing();
        }

        if (ret) {
            // Each index is looked up in candidati, the filtered list, and that ElevVo is written
            // to the database one row at a time.
            Iterator it = modified.iterator();
            try {
                while (it.hasNext()) {

                    int row = ((Integer) it.next()).intValue();
                    CandidatDAO.updateElev((ElevVo) candidati.get(row));
                }
                // Because candidati shares its objects with copie, the saved values are included
                // in the copy passed to the search panel.
                searchPanel.setCandidati((ArrayList) ObjectCloner
                        .deepCopy(copie));
                ((NoteSpecialeTableModel) tblRezultate.getModel()).clearModified();

            } catch (DBException ex) {
                Show.error("Eroare modificare rezultate");
                ex.printStackTrace();
                return 1;
            } catch (Exception ex) {
                Show.error("Eroare modificare rezultate");
                ex.printStackTrace();
                return 1;
            }
            Show.info("Rezultatele au fost salvate");
            return 0;
        } else {
            if (editor != null) {
                editor.shouldSelectCell(null);
            }
            return 1;
        }
    }

    public ArrayList getCandidati() {
        return candidati;
    }

    /**
     * Keeps only candidates whose francophone discipline is above 0 or who are in the special
     * session. An empty list gives an empty table.
     */
    public void setCandidati(ArrayList copie) {
        this.copie = copie;
        ArrayList newCandidati = new ArrayList();
        for (int i = 0; i < copie.size(); i++) {
            ElevVo elev = (ElevVo) copie.get(i);
            if (elev.getDisciplinaFrancofona() > 0 || elev.isSesiuneSpeciala()) {
                newCandidati.add(elev);
            }
        }
        this.candidati = newCandidati;
        tblRezultate.setModel(candidati, modified);
        // A single editor instance is shared by both grade columns. The dialog passes itself in as
        // the DirectionInterface.
        MedieCellEditor editorProbaAnticipata = new MedieCellEditor(this, 1, false);
        // Editors and renderers are attached after the new model is installed, on the columns at
        // view indexes 2 and 3.
        tblRezultate.getColumnModel().getColumn(2).setCellEditor(editorProbaAnticipata);
        tblRezultate.getColumnModel().getColumn(3).setCellEditor(editorProbaAnticipata);
        NoteSpecialeCellRenderer renderer = new NoteSpecialeCellRenderer();
        tblRezultate.getColumnModel().getColumn(2).setCellRenderer(renderer);
        tblRezultate.getColumnModel().getColumn(3).setCellRenderer(renderer);

    }

    private void createCandidatTable() {
        // Relative widths for the four columns, in the same order as the identifiers.
        int[] cl = {10, 90, 50, 50};
        ArrayList identifiers = new ArrayList();
        ArrayList columnEditability = new ArrayList();
        identifiers.add("Nr.Crt.");
        identifiers.add("Nume Prenume");
        identifiers.add("Proba anticipată");
        identifiers.add("Proba non lingvistică / Cultura spaniola");
        // Adds "1" for the two grade columns, and then two "0" entries are inserted at the front.
        // The result is ["0","0","1","1"], so only columns 2 and 3 can be edited.
        for (int i = 2; i < identifiers.size(); i++) {
            columnEditability.add("1");
        }
        columnEditability.add(0, "0");
        columnEditability.add(0, "0");

        tblRezultate = new NoteSpecialeTable(candidati, columnEditability, identifiers, cl);
    }

    /**Overridden so we can exit when window is closed*/
    protected void processWindowEvent(WindowEvent e) {
        // Closing is not passed to the superclass, so the dialog closes only if the close handler
        // disposes it.
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            bntIesire_actionPerformed(null);
        } else {
            super.processWindowEvent(e);
        }
    }

    /**
     * The two radio buttons are not grouped, so each handler selects its own button and clears
     * the other one.
     */
    private void rbtnOrizontala_actionPerformed(ActionEvent e) {
        rbtnOrizontala.setSelected(true);
        rbtnVerticala.setSelected(false);
    }

    private void rbtnVerticala_actionPerformed(ActionEvent e) {
        rbtnVerticala.setSelected(true);
        rbtnOrizontala.setSelected(false);
    }

    /**
     * True means Enter moves vertically.
     */
    public boolean getEnterDirection() {
        // Returns false when horizontal is selected.
        if (rbtnVerticala.isSelected())
            return true;
        else
            return false;
    }

    private void putRezultateDialogPreferences() {
        // Stores the current size as "width,height", for example "803,583", which jbInit reads
        // when the dialog is next built.
        Main.preferences.put("mediidlgCL", (int) this.getSize().getWidth()
                + "," + (int) this.getSize().getHeight());
    }

}
