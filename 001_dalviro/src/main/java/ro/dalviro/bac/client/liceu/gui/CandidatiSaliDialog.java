/*
 * Lets the user move candidates between exam rooms for one exam part and then write every
 * candidate back to the database. The constructor appends an unallocated entry to the supplied
 * room list and puts each candidate into a room according to the room id field that proba selects.
 * It then fills both combos and both lists. The shared state is each room's own candidate list:
 * list rows mirror it by index, and the move and swap handlers edit it, set the matching room id
 * on the moved candidates, rebuild both lists and set isModified. The Save and report buttons, and
 * a yes to the Escape prompt, write the whole candidate list through SaliDAO before any report is
 * requested from the parent dialog.
 */
package ro.dalviro.bac.client.liceu.gui;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;

import ro.dalviro.bac.client.liceu.dao.SaliDAO;
import ro.dalviro.bac.client.liceu.exceptions.DBException;
import ro.dalviro.bac.client.liceu.model.ElevVo;
import ro.dalviro.bac.client.liceu.model.SalaVo;
import ro.dalviro.bac.client.liceu.utils.ClientCache;
import ro.dalviro.bac.client.liceu.utils.Globals;
import ro.dalviro.bac.client.liceu.utils.SearchableCombo;
import ro.dalviro.bac.client.liceu.utils.Show;

public class CandidatiSaliDialog extends ResizableDialog
{
    /**
     * Left side; a combo index is also an index into sali, because both combos are filled in sali
     * order.
     */
    private JComboBox cmbSaliA = new SearchableCombo();

    private JComboBox cmbSaliB = new SearchableCombo();

    private JLabel lblSaliB = new JLabel();

    private JLabel lblSaliA = new JLabel();

    private JScrollPane spneListaA = new JScrollPane();

    private JScrollPane spneListaB = new JScrollPane();

    /**
     * Rows of lstA and lstB are built from the selected room's candidate list in the same order,
     * so a selected row index is also an index into that room's list; the move and swap handlers
     * rely on this.
     */
    private JList lstA = new JList();

    private JList lstB = new JList();

    private JButton btnSchimba = new JButton();

    private JButton btnDreapta = new JButton();

    private JButton btnStanga = new JButton();

    private JButton btnPreview = new JButton();

    private JButton btnIesire = new JButton();

    /**
     * All candidates given to the dialog; every save writes each of them back, whichever room they
     * are in.
     */
    private ArrayList elevi;

    /**
     * Rooms for this exam part, with the unallocated entry appended last; this is the caller's
     * list object, so the appended entry and the candidates added to each room are visible through
     * the caller's reference too.
     */
    private ArrayList sali;

    /**
     * Values 1 to 5 select the IdSalaRomana, IdSalaLimbaMaterna, IdSalaProbaD, IdSalaProbaE or
     * IdSalaProbaF field; any other value leaves every room empty on loading.
     */
    private int proba;

    private JLabel lblCapacitateA = new JLabel();

    private JLabel lblCapacitateB = new JLabel();

    private RepartitieSaliDialog parentDialog; // dialog de repartizare pe sali

    private JButton btnSalvare = new JButton();

    /**
     * Set by every move or swap and by a failed write; the Escape handler reads it to decide
     * whether to prompt before closing.
     */
    boolean isModified = false;

    private JButton btnPreview1 = new JButton();

    private JButton btnPreview2 = new JButton();

    public CandidatiSaliDialog(ArrayList elevi, ArrayList sali, int proba, RepartitieSaliDialog parentDialog)
    {
        // Delegating first builds all widgets and their listeners through jbInit, before any data
        // is assigned.
        this(ClientCache.getFrame(), "", true);

        KeyStroke ks = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, true);
        // Escape is bound at the root pane for any focused descendant, so it works wherever focus
        // is inside the dialog.
        getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(ks, "CloseAction");
        getRootPane().getActionMap().put("CloseAction", new AbstractAction()
        {
            public void actionPerformed(ActionEvent ae)
            {
                if (!isModified)
                    CandidatiSaliDialog.this.dispose();
                else
                {
                    int resp = Show.yesNoCancelDialog("Doriţi să salvaţi modificările ?");
                    // A response of 0 saves and then closes, 1 closes without saving, and any
                    // other response leaves the dialog open.
                    if (resp == 0)
                    {
                        // The flag is cleared before saving because preview sets it again only
                        // when a write fails, and the check below then keeps the dialog open.
                        isModified = false;
                        preview(true);
                        if (!isModified)
                            CandidatiSaliDialog.this.dispose();
                    }
                    else if (resp == 1)
                    {
                        CandidatiSaliDialog.this.dispose();
                    }
                }
            }
        });

        this.parentDialog = parentDialog;
        this.elevi = elevi;
        this.sali = sali;
        // Extra entry that incarcareSali finds through the probe SalaVo(-1) for candidates whose
        // room id is -1; being last in sali, it is also last in both combos.
        this.sali.add(new SalaVo(-1, "Nealocaţi", 65535, 0));
        this.proba = proba;

        ClientCache.centerDialog(this);

        // Rooms must be filled before the combos, because adding the first item to a combo can
        // select it and fire the listener that reads that room's candidates; both lists are then
        // filled explicitly for the first room.
        incarcareSali();
        populeazaCombouri();
        populeazaListe(0);
        populeazaListe(1);
    }

    /**
     * Adds room names in sali order so combo and sali indices match; both sides start on the first
     * room, so the same-room check refuses any transfer until one side is changed.
     */
    private void populeazaCombouri()
    {
        for (int i = 0; i < sali.size(); i++)
        {
            SalaVo sala = (SalaVo) sali.get(i);
            cmbSaliA.addItem(sala.getNumeSala());
            cmbSaliB.addItem(sala.getNumeSala());
        }
        cmbSaliA.setSelectedIndex(0);
        cmbSaliB.setSelectedIndex(0);
    }

    /**
     * Rebuilds side A when ab is 0 and side B for any other value; the label shows count against
     * getMarime, for example " 28 / 30". With no selection (index -1) the list and label stay as
     * they were.
     */
    private void populeazaListe(int ab)
    {
        if (ab == 0)
        {
            DefaultListModel modelA = new DefaultListModel();
            if (cmbSaliA.getSelectedIndex() >= 0)
            {
                SalaVo salaA = (SalaVo) sali.get(cmbSaliA.getSelectedIndex());
                for (Iterator i = salaA.getElevi().iterator(); i.hasNext();)
                {
                    ElevVo elev = (ElevVo) i.next();
                    // Each row reads "(subject type) - surname initial first name", in the room
                    // list's order.
                    modelA.addElement("(" + elev.getNumeTipSubiect() + ") - " + elev.getNume() + " " + elev.getInitialaTatalui() + " " + elev.getPrenume());
                }
                lstA.setModel(modelA);
                lblCapacitateA.setText(" " + salaA.getElevi().size() + " / " + salaA.getMarime());
            }
        }
        else
        {
            DefaultListModel modelB = new DefaultListModel();
            if (cmbSaliB.getSelectedIndex() >= 0)
            {
                SalaVo salaB = (SalaVo) sali.get(cmbSaliB.getSelectedIndex());
                for (Iterator i = salaB.getElevi().iterator(); i.hasNext();)
                {
                    ElevVo elev = (ElevVo) i.next();
                    modelB.addElement("(" + elev.getNumeTipSubiect() + ") - " + elev.getNume() + " " + elev.getInitialaTatalui() + " " + elev.getPrenume());
                }
                lstB.setModel(modelB);
                lblCapacitateB.setText(" " + salaB.getElevi().size() + " / " + salaB.getMarime());
            }
        }
    }

    // despartirea candidatilor in int sali pt fiecare tip de proba in parte
    private void incarcareSali()
    {
        // Each candidate goes to the entry that indexOf finds for a probe SalaVo built from its
        // room id, so every room id held by a candidate must match an entry in sali.
        for (int i = 0; i < elevi.size(); i++)
        {
            ElevVo elev = (ElevVo) elevi.get(i);
            switch (proba)
            {
                case 1:
                    if (elev.getIdSalaRomana() == -1)
                        ((SalaVo) sali.get(sali.indexOf(new SalaVo(-1)))).getElevi().add(elev);
                    else
                        ((SalaVo) sali.get(sali.indexOf(new SalaVo(elev.getIdSalaRomana())))).getElevi().add(elev);
                    break;
                case 2:
                    if (elev.getIdSalaLimbaMaterna() == -1)
                        ((SalaVo) sali.get(sali.indexOf(new SalaVo(-1)))).getElevi().add(elev);
                    else
                        ((SalaVo) sali.get(sali.indexOf(new SalaVo(elev.getIdSalaLimbaMaterna())))).getElevi().add(elev);
                    break;
                case 3:
                    if (elev.getIdSalaProbaD() == -1)
                        ((SalaVo) sali.get(sali.indexOf(new SalaVo(-1)))).getElevi().add(elev);
                    else
                        ((SalaVo) sali.get(sali.indexOf(new SalaVo(elev.getIdSalaProbaD())))).getElevi().add(elev);
                    break;
                case 4:
                    if (elev.getIdSalaProbaE() == -1)
                        ((SalaVo) sali.get(sali.indexOf(new SalaVo(-1)))).getElevi().add(elev);
                    else
                        ((SalaVo) sali.get(sali.indexOf(new SalaVo(elev.getIdSalaProbaE())))).getElevi().add(elev);
                    break;
                case 5:
                    if (elev.getIdSalaProbaF() == -1)
                        ((SalaVo) sali.get(sali.indexOf(new SalaVo(-1)))).getElevi().add(elev);
                    else
                        ((SalaVo) sali.get(sali.indexOf(new SalaVo(elev.getIdSalaProbaF())))).getElevi().add(elev);
                    break;
            }
        }
    }

    /**
     * A failure while building the widgets is only printed, so the dialog may still open partly
     * built.
     */
    public CandidatiSaliDialog(Frame parent, String title, boolean modal)
    {
        super(parent, title, modal);
        try
        {
            jbInit();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception
    {
        initResizableConstraints(new Dimension(700, 430), null, new Dimension(700, 430));
        // Columns 2 to 4 hold side A, column 6 the transfer buttons and columns 8 to 10 side B;
        // rows 5 to 11 hold the lists, the transfer buttons sit on rows 6, 8 and 10 between two
        // grow rows that centre them, and row 13 holds the button bar.
        getContentPane().setLayout(new FormLayout("5dlu,30dlu:grow,1dlu,50dlu,2dlu,50dlu,2dlu,30dlu:grow,1dlu,50dlu,5dlu", "5dlu,pref,pref,3dlu,20dlu:grow,20px,1dlu,20px,1dlu,20px,20dlu:grow,3dlu,20px,5dlu"));
        setTitle("Distribuirea candidaţilor pe săli");

        lstA.setFont(Globals.TAHOMA);
        lstB.setFont(Globals.TAHOMA);

        cmbSaliA.setFont(Globals.TAHOMA);
        cmbSaliA.setUI(ClientCache.getSteppedUI(10, 200));
        cmbSaliA.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent e)
            {
                cmbSaliA_itemStateChanged(e);
            }
        });

        cmbSaliB.setFont(Globals.TAHOMA);
        cmbSaliB.setUI(ClientCache.getSteppedUI(10, 200));
        cmbSaliB.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent e)
            {
                cmbSaliB_itemStateChanged(e);
            }
        });

        lblSaliB.setText("Săli");
        lblSaliB.setFont(Globals.TAHOMA);

        lblSaliA.setText("Săli");
        lblSaliA.setFont(Globals.TAHOMA);

        spneListaA.setFont(Globals.TAHOMA);
        spneListaB.setFont(Globals.TAHOMA);

        btnSchimba.setText("Schimbă");
        btnSchimba.setFont(Globals.TAHOMA);
        btnSchimba.setMnemonic('h');
        btnSchimba.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                btnSchimba_actionPerformed(e);
            }
        });

        btnDreapta.setText(">");
        btnDreapta.setFont(Globals.TAHOMA);
        // Arrow-key mnemonics let Alt with the right or left arrow trigger the moves, matching the
        // > and < labels.
        btnDreapta.setMnemonic(KeyEvent.VK_RIGHT);
        btnDreapta.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                btnDreapta_actionPerformed(e);
            }
        });

        btnStanga.setText("<");
        btnStanga.setFont(Globals.TAHOMA);
        btnStanga.setMnemonic(KeyEvent.VK_LEFT);
        btnStanga.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                btnStanga_actionPerformed(e);
            }
        });

        btnPreview.setText("Preview");
        btnPreview.setFont(Globals.TAHOMA);
        btnPreview.setMnemonic('P');
        btnPreview.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                btnPreview_actionPerformed(e);
            }
        });

        btnIesire.setText("Închide");
        btnIesire.setFont(Globals.TAHOMA);
        btnIesire.setMnemonic('n');
        btnIesire.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                btnIesire_actionPerformed(e);
            }
        });

        lblCapacitateA.setText("0 / 0 candidaţi");
        lblCapacitateA.setFont(Globals.TAHOMA);

        lblCapacitateB.setText("0 / 0 candidaţi");
        lblCapacitateB.setFont(Globals.TAHOMA);

        btnSalvare.setText("Salvează");
        btnSalvare.setFont(Globals.TAHOMA);
        btnSalvare.setMnemonic('S');
        btnSalvare.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                btnSalvare_actionPerformed(e);
            }
        });

        btnPreview1.setText("Borderou");
        btnPreview1.setFont(Globals.TAHOMA);
        btnPreview1.setMnemonic('B');
        btnPreview1.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                btnPreview1_actionPerformed(e);
            }
        });

        btnPreview2.setText("Necesar");
        btnPreview2.setFont(Globals.TAHOMA);
        btnPreview2.setMnemonic('c');
        btnPreview2.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                btnPreview2_actionPerformed(e);
            }
        });

        spneListaB.getViewport().add(lstB, null);

        // layout (de)localizare componente pe ecran
        CellConstraints cc = new CellConstraints();
        JPanel buttonsPanel = new JPanel(new FormLayout("pref,1dlu,pref,1dlu,pref,1dlu,pref,1dlu,pref", "20px"));
        buttonsPanel.add(btnSalvare, cc.xy(1, 1));
        buttonsPanel.add(btnPreview, cc.xy(3, 1));
        buttonsPanel.add(btnPreview1, cc.xy(5, 1));
        buttonsPanel.add(btnPreview2, cc.xy(7, 1));
        buttonsPanel.add(btnIesire, cc.xy(9, 1));

        // The button bar spans columns 2 to 10 and is right-aligned under side B.
        getContentPane().add(buttonsPanel, cc.xyw(2, 13, 9, CellConstraints.RIGHT, CellConstraints.DEFAULT));
        getContentPane().add(lblCapacitateB, cc.xy(10, 3, CellConstraints.RIGHT, CellConstraints.DEFAULT));
        getContentPane().add(lblCapacitateA, cc.xy(4, 3, CellConstraints.RIGHT, CellConstraints.DEFAULT));
        getContentPane().add(btnStanga, cc.xy(6, 10));
        getContentPane().add(btnDreapta, cc.xy(6, 8));
        getContentPane().add(btnSchimba, cc.xy(6, 6));
        // Each list spans three columns and seven rows, from row 5 down to the lower grow row.
        getContentPane().add(spneListaB, cc.xywh(8, 5, 3, 7));
        spneListaA.getViewport().add(lstA, null);
        getContentPane().add(spneListaA, cc.xywh(2, 5, 3, 7));
        getContentPane().add(lblSaliA, cc.xy(2, 2));
        getContentPane().add(lblSaliB, cc.xy(8, 2));
        getContentPane().add(cmbSaliB, cc.xy(8, 3));
        getContentPane().add(cmbSaliA, cc.xy(2, 3));
    }

    /**
     * Pairs the i-th selected row of A with the i-th selected row of B, both in ascending order,
     * and exchanges those two candidates between the rooms.
     */
    private void btnSchimba_actionPerformed(ActionEvent e)
    {
        if (cmbSaliA.getSelectedIndex() == cmbSaliB.getSelectedIndex())
        {
            Show.error("Nu se poate realiza transferul între aceeaşi clasă!");
            return;
        }

        // Equal counts keep each room's size unchanged, so no capacity check is needed; with
        // nothing selected on both sides the loop does not run, but the dialog is still marked
        // modified.
        if (lstA.getSelectedIndices().length != lstB.getSelectedIndices().length)
        {
            Show.error("Trebuie selectat acelaşi număr de candidaţi în ambele săli!");
            return;
        }

        SalaVo salaA = (SalaVo) sali.get(cmbSaliA.getSelectedIndex());
        SalaVo salaB = (SalaVo) sali.get(cmbSaliB.getSelectedIndex());

        // Example: A rows [1, 4] with B rows [0, 2] first swaps A row 4 with B row 2, then A row 1
        // with B row 0.
        for (int i = lstA.getSelectedIndices().length - 1; i >= 0; i--)
        {
            // elevul selectat din sala B
            ElevVo elevB = (ElevVo) salaB.getElevi().get(lstB.getSelectedIndices()[i]);
            // elevul selectat din sala A
            ElevVo elevA = (ElevVo) salaA.getElevi().get(lstA.getSelectedIndices()[i]);

            // sterg cei 2 elevi din cele 2 liste
            salaA.getElevi().remove(elevA);
            salaB.getElevi().remove(elevB);

            // muta elevii in cele 2 liste
            salaA.getElevi().add(lstA.getSelectedIndices()[i], elevB);
            salaB.getElevi().add(lstB.getSelectedIndices()[i], elevA);

            // update obiecte elevi
            switch (proba)
            {
                case 1:
                    elevA.setIdSalaRomana(salaB.getIdSala());
                    elevB.setIdSalaRomana(salaA.getIdSala());
                    break;
                case 2:
                    elevA.setIdSalaLimbaMaterna(salaB.getIdSala());
                    elevB.setIdSalaLimbaMaterna(salaA.getIdSala());
                    break;
                case 3:
                    elevA.setIdSalaProbaD(salaB.getIdSala());
                    elevB.setIdSalaProbaD(salaA.getIdSala());
                    break;
                case 4:
                    elevA.setIdSalaProbaE(salaB.getIdSala());
                    elevB.setIdSalaProbaE(salaA.getIdSala());
                    break;
                case 5:
                    elevA.setIdSalaProbaF(salaB.getIdSala());
                    elevB.setIdSalaProbaF(salaA.getIdSala());
                    break;
            }
        }

        // Lists are rebuilt only after the loop, so the JList selections the loop reads on each
        // pass still give the original row indices.
        populeazaListe(0);
        populeazaListe(1);

        isModified = true;
    }

    /**
     * Moves the rows selected on side A to the end of room B.
     */
    private void btnDreapta_actionPerformed(ActionEvent e)
    {
        if (cmbSaliA.getSelectedIndex() == cmbSaliB.getSelectedIndex())
        {
            Show.error("Nu se poate realiza transferul între aceeaşi clasă!");
            return;
        }

        if (lstA.getSelectedIndices().length == 0)
        {
            Show.error("Nu aţi selectat candidaţii care doriţi să fie mutaţi !");
            return;
        }

        SalaVo salaA = (SalaVo) sali.get(cmbSaliA.getSelectedIndex());
        SalaVo salaB = (SalaVo) sali.get(cmbSaliB.getSelectedIndex());

        // The selection must fit into B's free places; with getMarime 30 and 28 candidates, three
        // selected rows are refused and two are accepted.
        if (lstA.getSelectedIndices().length > (salaB.getMarime() - salaB.getElevi().size()))
        {
            Show.error("Nu există loc în sala în care doriţi să mutaţi candidaţii !");
            return;
        }

        // Going from the highest selected index down keeps the lower indices valid while rows are
        // removed from A; with rows [2, 5], row 5 goes first and row 2 still names the same
        // candidate. Rows are appended to B in reverse selection order.
        for (int i = lstA.getSelectedIndices().length - 1; i >= 0; i--)
        {
            salaB.getElevi().add(salaA.getElevi().get(lstA.getSelectedIndices()[i]));

            // update obiecte elevi
            switch (proba)
            {
                case 1:
                    ((ElevVo) salaA.getElevi().remove(lstA.getSelectedIndices()[i])).setIdSalaRomana(salaB.getIdSala());
                    break;
                case 2:
                    ((ElevVo) salaA.getElevi().remove(lstA.getSelectedIndices()[i])).setIdSalaLimbaMaterna(salaB.getIdSala());
                    break;
                case 3:
                    ((ElevVo) salaA.getElevi().remove(lstA.getSelectedIndices()[i])).setIdSalaProbaD(salaB.getIdSala());
                    break;
                case 4:
                    ((ElevVo) salaA.getElevi().remove(lstA.getSelectedIndices()[i])).setIdSalaProbaE(salaB.getIdSala());
                    break;
                case 5:
                    ((ElevVo) salaA.getElevi().remove(lstA.getSelectedIndices()[i])).setIdSalaProbaF(salaB.getIdSala());
                    break;
            }
        }

        // Rebuilt only after the loop, so the selection indices stay valid throughout it.
        populeazaListe(0);
        populeazaListe(1);

        isModified = true;
    }

    /**
     * Mirror of the right move: rows selected on side B go to the end of room A, with the same
     * capacity check and highest-first order.
     */
    private void btnStanga_actionPerformed(ActionEvent e)
    {
        if (cmbSaliA.getSelectedIndex() == cmbSaliB.getSelectedIndex())
        {
            Show.error("Nu se poate realiza transferul între aceeaşi clasă!");
            return;
        }

        if (lstB.getSelectedIndices().length == 0)
        {
            Show.error("Nu aţi selectat candidaţii care doriţi să fie mutaţi !");
            return;
        }

        SalaVo salaB = (SalaVo) sali.get(cmbSaliB.getSelectedIndex());
        SalaVo salaA = (SalaVo) sali.get(cmbSaliA.getSelectedIndex());

        if (lstB.getSelectedIndices().length > (salaA.getMarime() - salaA.getElevi().size()))
        {
            Show.error("Nu există loc în sala în care doriţi să mutaţi candidaţii !");
            return;
        }

        for (int i = lstB.getSelectedIndices().length - 1; i >= 0; i--)
        {
            salaA.getElevi().add(salaB.getElevi().get(lstB.getSelectedIndices()[i]));

            // update obiecte elevi
            switch (proba)
            {
                case 1:
                    ((ElevVo) salaB.getElevi().remove(lstB.getSelectedIndices()[i])).setIdSalaRomana(salaA.getIdSala());
                    break;
                case 2:
                    ((ElevVo) salaB.getElevi().remove(lstB.getSelectedIndices()[i])).setIdSalaLimbaMaterna(salaA.getIdSala());
                    break;
                case 3:
                    ((ElevVo) salaB.getElevi().remove(lstB.getSelectedIndices()[i])).setIdSalaProbaD(salaA.getIdSala());
                    break;
                case 4:
                    ((ElevVo) salaB.getElevi().remove(lstB.getSelectedIndices()[i])).setIdSalaProbaE(salaA.getIdSala());
                    break;
                case 5:
                    ((ElevVo) salaB.getElevi().remove(lstB.getSelectedIndices()[i])).setIdSalaProbaF(salaA.getIdSala());
                    break;
            }
        }

        populeazaListe(0);
        populeazaListe(1);

        isModified = true;
    }

    /**
     * Clears the parent's per-room candidates, writes every candidate, then shows the Borderou
     * report; a failed write stops before the report and leaves isModified as it was.
     */
    private void btnPreview1_actionPerformed(ActionEvent e)
    {
        parentDialog.clearEleviWithSala();
        for (int i = 0; i < elevi.size(); i++)
            try
            {
                SaliDAO.updateElev((ElevVo) elevi.get(i));
            }
            catch (DBException e1)
            {
                e1.printStackTrace();
                Show.error("Eroare la salvarea candidaţilor în baza de date!");
                return;
            }
        parentDialog.previewBorderou();
    }

    /**
     * Same write-back as the Borderou button, ending in the Necesar report.
     */
    private void btnPreview2_actionPerformed(ActionEvent e)
    {
        parentDialog.clearEleviWithSala();
        for (int i = 0; i < elevi.size(); i++)
            try
            {
                SaliDAO.updateElev((ElevVo) elevi.get(i));
            }
            catch (DBException e1)
            {
                e1.printStackTrace();
                Show.error("Eroare la salvarea candidaţilor în baza de date!");
                return;
            }
        parentDialog.previewNecesar();
    }

    /**
     * Writes all candidates and then shows the main report.
     */
    private void btnPreview_actionPerformed(ActionEvent e)
    {
        preview(false);
    }

    /**
     * onlySave true writes only, which is what Save and the Escape prompt use; false also asks the
     * parent for its report afterwards. A successful write leaves isModified unchanged.
     */
    final void preview(boolean onlySave)
    {
        ArrayList oldSali = null;
        // The parent is cleared before every student is written back, not only the moved ones. A
        // database error is shown, marks the dialog modified and stops the write-back, so no
        // report runs after a failed write.
        parentDialog.clearEleviWithSala();
        for (int i = 0; i < elevi.size(); i++)
            try
            {
                SaliDAO.updateElev((ElevVo) elevi.get(i));
            }
            catch (DBException e1)
            {
                e1.printStackTrace();
                isModified = true;
                Show.error("Eroare la salvarea candidaţilor în baza de date!");
                return;
            }
        if (!onlySave)
        {
            parentDialog.previewRaport();
        }
    }

    /**
     * Closes at once, without the save prompt that Escape shows when isModified is set.
     */
    private void btnIesire_actionPerformed(ActionEvent e)
    {
        dispose();
    }

    private void cmbSaliA_itemStateChanged(ItemEvent e)
    {
        // A selection change fires DESELECTED for the old item and SELECTED for the new one;
        // reacting only to SELECTED rebuilds the list once.
        if (e.getStateChange() == ItemEvent.SELECTED)
            populeazaListe(0);
    }

    private void cmbSaliB_itemStateChanged(ItemEvent e)
    {
        if (e.getStateChange() == ItemEvent.SELECTED)
            populeazaListe(1);
    }

    private void btnSalvare_actionPerformed(ActionEvent e)
    {
        // Only Save resets the flag, and a failed write sets it again, so after a preview Escape
        // still asks whether to save.
        isModified = false;
        preview(true);
    }
}
