package ro.dalviro.bac.client.liceu.gui;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import ro.dalviro.bac.client.liceu.dao.ConfigDAO;
import ro.dalviro.bac.client.liceu.utils.ClientCache;
import ro.dalviro.bac.client.liceu.utils.Globals;
import ro.dalviro.bac.client.liceu.utils.NumberFormattedTextField;
import ro.dalviro.bac.client.liceu.utils.SearchableCombo;
import ro.dalviro.bac.client.liceu.utils.TipSubiectCellRenderer;

/**
 * Entry panel for one candidate: personal data on the left, Romanian and mother-language results
 * in the centre, and modern language, further probes and the final average on the right.
 */
public class CandidatPanel extends JPanel
{
  private JLabel lblNume = new ApplicationLabel("Numele");
  private JTextField txtNume = new ApplicationTextfield();
  private JTextField txtInitiala = new ApplicationTextfield();
  private JLabel lblPrenume = new ApplicationLabel("Prenumele");
  private JTextField txtPrenume = new ApplicationTextfield();
  private JLabel lblCNP = new ApplicationLabel("CNP");
  private JTextField txtCNP = new ApplicationTextfield();
  private JLabel lblDataNasterii = new ApplicationLabel(
      "<html>Data na\u015fterii<br>(zz/ll/aaaa)</html>");
  private JTextField txtZile = new ApplicationTextfield();
  private JTextField txtLuni = new ApplicationTextfield();
  private JTextField txtAni = new ApplicationTextfield();
  private JLabel lblClasa = new ApplicationLabel("Clasa");
  private SearchableCombo cmbClasa = new SearchableCombo();
  private JTextField txtClasa = new ApplicationTextfield();
  private JLabel lblMediu = new ApplicationLabel("Mediu");
  private SearchableCombo cmbMediu = new SearchableCombo();
  private JLabel lblFiliera = new ApplicationLabel("Filiera");
  private SearchableCombo cmbFiliera = new SearchableCombo();
  private JLabel lblProfil = new ApplicationLabel("Profilul");
  private SearchableCombo cmbProfil = new SearchableCombo();
  private JLabel lblSpecializare = new ApplicationLabel("Specializarea");
  private SearchableCombo cmbSpecializare = new SearchableCombo();
  private JLabel lblFormaInvatamant = new ApplicationLabel(
      "Forma de \u00eenv\u0103\u0163\u0103m\u00e2nt");
  private SearchableCombo cmbFormaInvatamant = new SearchableCombo();
  private SearchableCombo cmbGrupe = new SearchableCombo();
  private JLabel lblGrupe = new ApplicationLabel("Subcomisia");
  private JCheckBox chkPromotieAnterioara = new ApplicationCheckbox(
      "Promo\u0163ia anterioar\u0103");
  private JCheckBox chkSesiuneSpeciala = new ApplicationCheckbox(
      "Sesiune special\u0103");
  private JCheckBox chkCorigent = new ApplicationCheckbox(
      "Prima sus\u0163inere/corigent");
  private JLabel lblLimbaRomana = new ApplicationLabel("Limba Rom\u00e2n\u0103");
  private JLabel lblLbRomanaOral = new ApplicationLabel("A)");
  private JCheckBox chkRecRomOral = new ApplicationCheckbox("Recunoscut\u0103");
  SearchableCombo cmbStatusCompRomana = new SearchableCombo();
  private JLabel lblLbRomanaScris = new ApplicationLabel("E)a)");
  private JLabel lblStareRomanaScris = new ApplicationLabel();
  private JCheckBox chkRecRom = new ApplicationCheckbox("Recunoscut\u0103");
  /**
   * Each written-grade field is built with its own state label and recognition box. Both share the
   * previous-promotion and corigent boxes.
   */
  private NumberFormattedTextField txtLbRomanaScris = new NumberFormattedTextField(
          "0.00", lblStareRomanaScris, false, chkRecRom,
          chkPromotieAnterioara, chkCorigent, 2);
  private JLabel lblLimbaMaterna = new ApplicationLabel(
      "Limba Matern\u0103/de studiu");
  private SearchableCombo cmbProbaC = new SearchableCombo();
  private JLabel lblLbMaternaOral = new ApplicationLabel("B)");
  private JLabel lblStareMaternaOral = new ApplicationLabel();
  private JCheckBox chkRecMatOral = new ApplicationCheckbox("Recunoscut\u0103");
  SearchableCombo cmbStatusCompMaterna = new SearchableCombo();
  private JLabel lblLbMaternaScris = new ApplicationLabel("E)b)");
  private JLabel lblStareMaternaScris = new ApplicationLabel();
  private JCheckBox chkRecMat = new ApplicationCheckbox("Recunoscut\u0103");
  private NumberFormattedTextField txtLbMaternaScris = new NumberFormattedTextField(
          "0.00", lblStareMaternaScris, false, chkRecMat,
          chkPromotieAnterioara, chkCorigent, 2);
  private JLabel lblSectieFrancofona = new ApplicationLabel(
      "Disciplin\u0103 francofon\u0103");
  private SearchableCombo cmbDisciplinaFrancofona = new SearchableCombo();
  private JLabel lblLbModerna = new ApplicationLabel("C)");
  private JLabel lblNotaModerna1 = new ApplicationLabel(
      "Scris ITC");
  private JLabel lblNotaModerna2 = new ApplicationLabel(
      "Scris PMS");
  private JLabel lblNotaModerna3 = new ApplicationLabel("ITA");
  private JLabel lblNotaModerna4 = new ApplicationLabel(
      "Oral PMO");
  private JLabel lblNotaModerna5 = new ApplicationLabel(
      "Oral IO");
  private JLabel lblTxtModerna = new ApplicationLabel(
      "Evaluarea competen\u0163elor \u00een limba modern\u0103");
  private SearchableCombo cmbLbModerna = new SearchableCombo();

  /**
   * Builds the panel. It loads practical probes, installs the key dispatcher, wires focus order
   * and listeners, lays out the sub-panels and loads the units. Each run registers one more global
   * dispatcher and another full set of listeners.
   */
  private void jbInit() throws Exception
  {

    // The outer layout keeps a 10px gap between the personal data and the centre column. The right
    // column gets twice the growth share of each of the other two (0.5 against 0.25). Row 2 holds
    // the top strip and row 3 takes the extra height.
    this.setLayout(new FormLayout(
"1px,210px:grow(0.25),10px,200px:grow(0.25),1px,350px:grow(0.5),2px",
"2px,pref,pref:grow,2px"));
    // In every sub-panel the even columns and rows are 0 to 2px spacers, so components sit on odd
    // indices. A span such as xyw(3, 1, 7) covers columns 3 to 9 and leaves column 11 for the
    // initial. On panelLeft, the 25px rows 7 and 21 make room for the two-line birth date label
    // and the long education form label.
    JPanel panelLeft = new JPanel(new FormLayout(
"66px,1px,26px,1px,26px,1px,40px,1px,0px:grow(0.1),1px,40px",
"20px,1px,20px,1px,20px,1px,25px,1px,20px,1px,20px,1px,20px,1px,20px,1px,20px,1px,20px,1px,25px,1px,20px,2px"));
    JPanel panelCenter = new JPanel(new FormLayout(
"22px,1px,40px,1px,92px,0px,0px:grow(0.1)",
"pref,1px,12px,1px,20px,1px,15px,1px,20px,1px,15px,2px,12px,1px,20px,1px,20px,1px,15px,1px,20px,1px,15px"));
    JPanel panelRight = new JPanel(new FormLayout("75px,1px,44px:grow,1px,40px,1px,100px","15px,1px,20px,1px,20px,1px,15px,1px,20px,1px,15px,1px,20px,1px,20px,1px,15px,1px,20px,1px,15px,1px,20px,1px,20px"));
    JPanel panelModerne = new JPanel(new FormLayout("55px:grow,2px,55px:grow,2px,55px:grow,2px,55px:grow,2px,55px:grow",
            "pref, 1px, pref"));
    JPanel panelMare = new JPanel(new FormLayout("275px:grow(0.25),1px,275px:grow(0.5),2px",
    "pref"));
    JPanel panel = new JPanel(new FormLayout("pref,pref", "pref"));
    JPanel panelMic = new JPanel(new FormLayout("pref,2dlu,90dlu", "20px"));
    
    this.setFont(Globals.TAHOMA);
    // Practical probes are read each time the panel is built and stored in the client cache.
    List probePractice = ConfigDAO.getProbePractice();
    ClientCache.setProbePractice(probePractice);
    KeyboardFocusManager kk = KeyboardFocusManager.
        getCurrentKeyboardFocusManager();
    // The dispatcher is registered with the application-wide KeyboardFocusManager, so it sees key
    // events for every window, not only this panel, and each run of jbInit adds one more. The
    // cmbProbaD key handler feeds it synthetic TAB events, so it has to be in place before that
    // handler can fire.
    cpk = new CPKeyEventDispatcher();
    kk.addKeyEventDispatcher(cpk);
    cmbLbModerna.setRenderer(new TipSubiectCellRenderer());
    cmbProbaC.setRenderer(new TipSubiectCellRenderer());
    cmbProbaD.setRenderer(new TipSubiectCellRenderer());
    cmbProbaE.setRenderer(new TipSubiectCellRenderer());
    // Grade fields are linked in this order: Romanian written, mother-language written, grade D,
    // grade E. Grade E has no next field; instead it is tied to cmbProbaE with array index 3. The
    // mother-language written field is flagged through setMaterna.
    txtLbRomanaScris.setNextField(txtLbMaternaScris);
    txtLbMaternaScris.setNextField(txtNotaProbaD);
    txtNotaProbaD.setNextField(txtNotaProbaE);
    txtNotaProbaE.setCombo(cmbProbaE);
    txtNotaProbaE.setArrayIndex(3);
    txtLbMaternaScris.setMaterna(true);

    btnNext.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        btnNext_actionPerformed(e);
      }
    });
    // The arrow keys act as mnemonics. With the usual look and feel, Alt+Right and Alt+Left
    // trigger the next and previous buttons.
    btnNext.setMnemonic(KeyEvent.VK_RIGHT);
    btnPrev.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        btnPrev_actionPerformed(e);
      }
    });
    btnPrev.setMnemonic(KeyEvent.VK_LEFT);
    cmbDisciplinaFrancofona.addItemListener(new ItemListener()
    {

      public void itemStateChanged(ItemEvent e)
      {
        cmbDisciplinaFrancofona_itemStateChanged(e);
      }
    });
    // Only Enter is handled. Other keys reach the combo without going through globalKeyPressed.
    cmbProbaC.addKeyListener(new java.awt.event.KeyAdapter()
    {
      public void keyPressed(KeyEvent e)
      {
        boolean stateRecognizedChanged = false;
        if (e.getKeyCode() == KeyEvent.VK_ENTER)
        {
          stateRecognizedChanged = SearchableCombo.globalKeyPressed(e);
          if (stateRecognizedChanged)
          {
            // Choosing the recognised item locks the whole mother-language block. The written
            // grade is marked recognised, grades D and E are emptied and disabled, and the oral
            // status combo is disabled.
            if (cmbProbaC.getSelectedIndex() == ClientCache.
                ITEM_RECUNSOCUTA_INDEX)
            {
              chkRecMat.setSelected(true);
              chkMatProbaD.setSelected(true);
              chkMatProbaE.setSelected(true);
              txtNotaProbaD.setText(null);
              txtNotaProbaE.setText(null);
              txtNotaProbaD.setEnabled(false);
              txtNotaProbaE.setEnabled(false);
              chkMatProbaD.setEnabled(false);
              chkMatProbaE.setEnabled(false);
              cmbStatusCompMaterna.setEnabled(false);
              // When the configured number of mother-language probes is 2, probe D is locked and
              // marked recognised as well.
              if (ClientCache.getConfigDetails().
                  getParameterByName(ConfigDetails.
                                     CONFIG_NR_PROBE_IN_LIMBA_MATERNA).
                  getThirdValue().intValue() == 2)
              {
                cmbProbaD.setEnabled(false);
                chkRecProbaD.setSelected(true);
              }
              chkMatProbaD.setSelected(false);
              chkMatProbaE.setSelected(false);
            }
            else
            {
              chkRecMat.setSelected(false);
              txtNotaProbaD.setEnabled(true);
              txtNotaProbaE.setEnabled(true);
              cmbProbaE.setEnabled(true);
              cmbProbaD.setEnabled(true);
              cmbStatusCompMaterna.setEnabled(true);
            }
            // Both branches end by resetting grades D and E and passing the resulting values to
            // their combos, so combo and field agree after any change of probe C.
            txtNotaProbaD.setValue(-1);
            txtNotaProbaE.setValue(-1);
            cmbProbaE.setValoareNota(txtNotaProbaE.getFloat());
            cmbProbaD.setValoareNota(txtNotaProbaD.getFloat());
          }
          // checkNote runs on every Enter, even when the selection did not change.
          checkNote();
        }
      }
    }
    );

    cmbDisciplinaFrancofona.addKeyListener(new java.awt.event.KeyAdapter()
    {
      public void keyPressed(KeyEvent e)
      {
        if (e.getKeyCode() == KeyEvent.VK_ENTER)
        {
          SearchableCombo.globalKeyPressed(e);
          checkNote();
        }
      }
    }
    );

    // Each status and grade combo in this group commits its selection on Enter through
    // globalKeyPressed, then calls checkNote to recompute the grades.
    cmbStatusCompetenteDigitale.addKeyListener(new java.awt.event.KeyAdapter()
    {
      public void keyPressed(KeyEvent e)
      {
        if (e.getKeyCode() == KeyEvent.VK_ENTER)
        {
          SearchableCombo.globalKeyPressed(e);
          checkNote();
        }
      }
    }
    );
    cmbStatusCompModerna.addKeyListener(new java.awt.event.KeyAdapter()
    {
      public void keyPressed(KeyEvent e)
      {
        if (e.getKeyCode() == KeyEvent.VK_ENTER)
        {
          SearchableCombo.globalKeyPressed(e);
          checkNote();
        }
      }
    }
    );

    cmbNotaModerna1.addKeyListener(new java.awt.event.KeyAdapter()
    {
      public void keyPressed(KeyEvent e)
      {
        if (e.getKeyCode() == KeyEvent.VK_ENTER)
        {
          SearchableCombo.globalKeyPressed(e);
          checkNote();
        }
      }
    }
    );
    cmbNotaModerna2.addKeyListener(new java.awt.event.KeyAdapter()
    {
      public void keyPressed(KeyEvent e)
      {
        if (e.getKeyCode() == KeyEvent.VK_ENTER)
        {
          SearchableCombo.globalKeyPressed(e);
          checkNote();
        }
      }
    }
    );
    cmbNotaModerna3.addKeyListener(new java.awt.event.KeyAdapter()
    {
      public void keyPressed(KeyEvent e)
      {
        if (e.getKeyCode() == KeyEvent.VK_ENTER)
        {
          SearchableCombo.globalKeyPressed(e);
          checkNote();
        }
      }
    }
    );
    cmbNotaModerna4.addKeyListener(new java.awt.event.KeyAdapter()
    {
      public void keyPressed(KeyEvent e)
      {
        if (e.getKeyCode() == KeyEvent.VK_ENTER)
        {
          SearchableCombo.globalKeyPressed(e);
          checkNote();
        }
      }
    }
    );
    cmbNotaModerna5.addKeyListener(new java.awt.event.KeyAdapter()
    {
      public void keyPressed(KeyEvent e)
      {
        if (e.getKeyCode() == KeyEvent.VK_ENTER)
        {
          SearchableCombo.globalKeyPressed(e);
          checkNote();
        }
      }
    }
    );
    cmbCertificariModerna.addKeyListener(new java.awt.event.KeyAdapter()
    {
      public void keyPressed(KeyEvent e)
      {
        if (e.getKeyCode() == KeyEvent.VK_ENTER)
        {
          SearchableCombo.globalKeyPressed(e);

          checkNote();

        }
      }
    }
    );
    cmbStatusCompRomana.addKeyListener(new java.awt.event.KeyAdapter()
    {
      public void keyPressed(KeyEvent e)
      {
        if (e.getKeyCode() == KeyEvent.VK_ENTER)
        {
          SearchableCombo.globalKeyPressed(e);
          checkNote();
        }
      }
    }
    );
    cmbStatusCompMaterna.addKeyListener(new java.awt.event.KeyAdapter()
    {
      public void keyPressed(KeyEvent e)
      {
        if (e.getKeyCode() == KeyEvent.VK_ENTER)
        {
          SearchableCombo.globalKeyPressed(e);
          checkNote();
        }
      }
    }
    );
    txtPrenume.setNextFocusableComponent(txtCNP);
    txtPrenume.addKeyListener(new KeyAdapter()
    {
      public void keyPressed(KeyEvent e)
      {
        if (e.getKeyCode() == KeyEvent.VK_ENTER)
        {
          // Enter moves on only when a first name has been typed. TAB still follows the
          // next-focusable chain.
          if (txtPrenume.getText().trim().length() > 0)
          {
            txtCNP.requestFocus();
          }
        }
      }
    });
    txtMediaFinala.setMedie(true);
    txtNume.setNextFocusableComponent(txtInitiala);
    txtNume.addKeyListener(new KeyAdapter()
    {
      public void keyPressed(KeyEvent e)
      {
        if (e.getKeyCode() == KeyEvent.VK_ENTER)
        {
          if (txtNume.getText().trim().length() > 0)
          {
            txtInitiala.requestFocus();
          }
        }
      }
    });
    txtInitiala.addKeyListener(new KeyAdapter()
    {
      public void keyPressed(KeyEvent e)
      {
        if (e.getKeyCode() == KeyEvent.VK_ENTER)
        {
          // The initial may be left empty; Enter always moves on to the first name.
          txtPrenume.requestFocus();
        }
      }
    });
    txtCNP.addKeyListener(new KeyAdapter()
    {
      public void keyPressed(KeyEvent e)
      {
        if (e.getKeyCode() == KeyEvent.VK_ENTER)
        {
          cmbClasa.requestFocus();
        }
      }
    });
    txtCNP.addFocusListener(new FocusAdapter()
    {
      public void focusLost(FocusEvent e)
      {
        // data nasterii se completeaza din CNP
        if (txtCNP.getText().trim().length() == 13)
        {
          // Only a CNP of exactly 13 characters is used. Calendar.MONTH counts from 0, hence the
          // +1. A date of 5 March gives "5" and "3" followed by the year, with no zero padding.
          Date d = Globals.getDateFromCNP(txtCNP.getText());
          Calendar c = Calendar.getInstance();
          c.setTime(d);
          txtZile.setText(c.get(Calendar.DAY_OF_MONTH) + "");
          txtLuni.setText(c.get(Calendar.MONTH) + 1 + "");
          txtAni.setText(c.get(Calendar.YEAR) + "");
        }
      }
    });
    txtZile.setNextFocusableComponent(txtLuni);
    txtZile.addKeyListener(new KeyAdapter()
    {
      public void keyPressed(KeyEvent e)
      {
        // keyPressed runs before the typed character reaches the field, so this check sees the
        // text as it was before the current key. DelayFormat is queued with invokeLater so it runs
        // after the key event has been handled. Any key, not only Enter, moves on to the month
        // once the day is between 0 and 31.
        if (txtZile.getText().trim().length() > 0)
        {
          int newValue = Integer.parseInt(txtZile.getText().trim());
          if (newValue < 0 || newValue > 31)
          {
            EventQueue.invokeLater(new DelayFormat(txtZile));
            java.awt.Toolkit.getDefaultToolkit().beep();
            return;
          }
          else
          {
            txtLuni.requestFocus();
            txtLuni.selectAll();
          }

        }
      }
    });
    // Repeats the 0 to 31 check when focus leaves. The key handler never sees the effect of the
    // last keystroke.
    txtZile.addFocusListener(new FocusAdapter()
    {
      public void focusLost(FocusEvent e)
      {
        if (txtZile.getText().trim().length() > 0)
        {
          int newValue = Integer.parseInt(txtZile.getText().trim());
          if (newValue < 0 || newValue > 31)
          {
            EventQueue.invokeLater(new DelayFormat(txtZile));
            java.awt.Toolkit.getDefaultToolkit().beep();
          }
        }
      }
    });
    txtZile.setToolTipText("Formatul este zz/ll/aaaa");
    txtLuni.setNextFocusableComponent(txtAni);
    txtLuni.addKeyListener(new KeyAdapter()
    {
      public void keyPressed(KeyEvent e)
      {
        // The key character is compared with VK_ENTER. This matches because Enter produces '\n',
        // which has the same value as VK_ENTER.
        if (e.getKeyChar() == KeyEvent.VK_ENTER)
        {
          if (txtLuni.getText().trim().length() > 0)
          {
            txtAni.requestFocus();
            txtAni.selectAll();
          }
        }
        else
        {
          if (txtLuni.getText().trim().length() > 0)
          {
            int newValue = Integer.parseInt(txtLuni.getText().trim());
            // The month must lie between 0 and 12, otherwise the field is reformatted later and a
            // beep sounds.
            if (newValue < 0 || newValue > 12)
            {
              EventQueue.invokeLater(new DelayFormat(txtLuni));
              java.awt.Toolkit.getDefaultToolkit().beep();
            }
          }
        }
      }
    });
    txtLuni.addFocusListener(new FocusAdapter()
    {
      public void focusLost(FocusEvent e)
      {
        if (txtLuni.getText().trim().length() > 0)
        {
          int newValue = Integer.parseInt(txtLuni.getText().trim());
          if (newValue < 0 || newValue > 12)
          {
            EventQueue.invokeLater(new DelayFormat(txtLuni));
            java.awt.Toolkit.getDefaultToolkit().beep();
          }
        }
      }
    });
    txtLuni.setToolTipText("Formatul este zz/ll/aaaa");
    txtAni.setNextFocusableComponent(cmbUnitate);
    txtAni.addKeyListener(new KeyAdapter()
    {
      public void keyPressed(KeyEvent e)
      {
        if (e.getKeyCode() == KeyEvent.VK_ENTER)
        {
          cmbUnitate.requestFocus();
        }
        else
        {
          // Enter jumps to the school unit combo. Any other key beeps and queues DelayFormat once
          // the year text is longer than four characters.
          if (txtAni.getText().trim().length() > 4)
          {
            java.awt.Toolkit.getDefaultToolkit().beep();
            EventQueue.invokeLater(new DelayFormat(txtAni));
          }
        }
      }
    });
    txtAni.addFocusListener(new FocusAdapter()
    {
      public void focusLost(FocusEvent e)
      {
        if (txtAni.getText().trim().length() > 0)
        {
          int newValue = Integer.parseInt(txtAni.getText().trim());
          // Leaving the year field beeps for a year before 1900, but the text is kept.
          if (newValue < 0 || newValue < 1900)
          {
            java.awt.Toolkit.getDefaultToolkit().beep();
          }
        }
      }
    });
    txtAni.setToolTipText("Formatul este zz/ll/aaaa");
    txtLbRomanaScris.setNextFocusableComponent(cmbProbaC);
    txtLbMaternaScris.setNextFocusableComponent(cmbLbModerna);
    cmbProbaE.addItemListener(new java.awt.event.ItemListener()
    {
      public void itemStateChanged(ItemEvent e)
      {
        cmbProbaE_itemStateChanged(e);
      }
    });
    cmbProbaE.addKeyListener(new java.awt.event.KeyAdapter()
    {
      public void keyPressed(KeyEvent e)
      {
        SearchableCombo.globalKeyPressed(e);
      }
    }
    );
    cmbProbaD.addItemListener(new java.awt.event.ItemListener()
    {
      public void itemStateChanged(ItemEvent e)
      {
        cmbProbaD_itemStateChanged(e);
      }
    });
    cmbProbaD.addKeyListener(new java.awt.event.KeyAdapter()
    {
      public void keyPressed(KeyEvent e)
      {
        // The index is read before and after globalKeyPressed because that call may change the
        // selection itself.
        int oldValue = cmbProbaD.getSelectedIndex();
        boolean stateRecognizedChanged = SearchableCombo.globalKeyPressed(e);
        int newValue = cmbProbaD.getSelectedIndex();
        // Only a real change of selection, or of the recognised state, counts; plain navigation
        // keys leave grade D alone. On a change the grade is reset, and a key-pressed TAB built
        // here goes straight to the dispatcher, which moves focus on as if the user had pressed
        // TAB.
        if (oldValue != newValue || stateRecognizedChanged)
        {
          txtNotaProbaD.setValue(-1);
          // trece la campul urmator ca si cum s-ar fi apasat TAB
          KeyEvent tabEvent = new KeyEvent((Component) e.getSource(), 401, 100,
                                           0, KeyEvent.VK_TAB, '0');
          ( (CPKeyEventDispatcher) cpk).dispatchKeyEvent(tabEvent);
        }
      }
    }
    );
    cmbLbModerna.addItemListener(new java.awt.event.ItemListener()
    {

      public void itemStateChanged(ItemEvent e)
      {
        cmbLbModerna_itemStateChanged(e);
      }
    });
    cmbLbModerna.addKeyListener(new java.awt.event.KeyAdapter()
    {
      public void keyPressed(KeyEvent e)
      {
        //PT COMPETENTELE DIGITALE
        if (areCompetenteDigitale)
        {
          // Runs on every key press, not only Enter. The digital competence status is enabled
          // unless the language combo is at index 11.
          cmbStatusCompetenteDigitale.setEnabled(cmbLbModerna.
                                                 getSelectedIndex() != 11);
        }

      }
    }
    );
    // Enter leaves the education form for the subcommission combo.
    cmbFormaInvatamant.addKeyListener(new java.awt.event.KeyAdapter()
    {
      public void keyPressed(KeyEvent e)
      {
        if (e.getKeyCode() == KeyEvent.VK_ENTER)
        {
          cmbGrupe.requestFocus();
        }
      }
    }
    );

    cmbFormaInvatamant.addItemListener(new java.awt.event.ItemListener()
    {
      public void itemStateChanged(ItemEvent e)
      {
        cmbFormaInvatamant_itemStateChanged(e);
      }
    });

    txtNotaProbaD.setNextFocusableComponent(txtNotaProbaE);
    txtNotaProbaE.setNextFocusableComponent(txtMediaFinala);
    // Closes the focus chain. From the cancel button focus wraps back to the surname.
    btnRenunta.setNextFocusableComponent(txtNume);
    btnRenunta.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        btnRenunta_actionPerformed(e);
      }
    });
    btnModifica.setNextFocusableComponent(btnRenunta);
    btnModifica.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        btnModifica_actionPerformed(e);
      }
    });
    cmbGrupe.setUI(ClientCache.getSteppedUI(200, 100, cmbGrupe));
    cmbUnitate.setUI(ClientCache.getSteppedUI(200, 100, cmbUnitate));
    txtInitiala.setNextFocusableComponent(txtPrenume);
    txtCNP.setNextFocusableComponent(cmbClasa);
    cmbFiliera.setUI(ClientCache.getSteppedUI(200, 100, cmbFiliera));
    cmbFiliera.setNextFocusableComponent(cmbProfil);
    cmbLbModerna.setUI(ClientCache.getSteppedUI(290, 100, cmbLbModerna));
    cmbLbModerna.setNextFocusableComponent(cmbStatusCompModerna);
    cmbGrupe.setNextFocusableComponent(chkPromotieAnterioara);
    cmbUnitate.setNextFocusableComponent(cmbFiliera);
    btnContestatie.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        btnContestatie_actionPerformed(e);
      }
    });
    cmbFormaInvatamant.setUI(ClientCache.getSteppedUI(110, 100,
        cmbFormaInvatamant));
    cmbStatusCompModerna.setUI(ClientCache.getSteppedUI(100, 100,
        cmbStatusCompModerna));
    cmbStatusCompModerna.setNextFocusableComponent(cmbNotaModerna1);
    cmbNotaModerna1.setUI(ClientCache.getSteppedUI(100, 100, cmbNotaModerna1));
    cmbNotaModerna1.setNextFocusableComponent(cmbNotaModerna2);
    cmbNotaModerna2.setUI(ClientCache.getSteppedUI(100, 100, cmbNotaModerna2));
    cmbNotaModerna2.setNextFocusableComponent(cmbNotaModerna3);
    cmbNotaModerna3.setUI(ClientCache.getSteppedUI(100, 100, cmbNotaModerna3));
    cmbNotaModerna3.setNextFocusableComponent(cmbNotaModerna4);
    cmbNotaModerna4.setUI(ClientCache.getSteppedUI(100, 100, cmbNotaModerna4));
    cmbNotaModerna4.setNextFocusableComponent(cmbNotaModerna5);
    cmbNotaModerna5.setUI(ClientCache.getSteppedUI(100, 100, cmbNotaModerna5));
    // Both the fifth modern grade and the certifications combo pass focus on to the digital
    // competence status.
    cmbNotaModerna5.setNextFocusableComponent(cmbStatusCompetenteDigitale);
    cmbCertificariModerna.setUI(ClientCache.getSteppedUI(100, 100,
        cmbCertificariModerna));
    cmbCertificariModerna.setNextFocusableComponent(cmbStatusCompetenteDigitale);
    cmbStatusCompRomana.setUI(ClientCache.getSteppedUI(100, 100,
        cmbStatusCompRomana));
    cmbStatusCompRomana.setNextFocusableComponent(txtLbRomanaScris);
    cmbStatusCompMaterna.setUI(ClientCache.getSteppedUI(100, 100,
        cmbStatusCompMaterna));
    cmbStatusCompMaterna.setNextFocusableComponent(txtLbMaternaScris);
    cmbStatusCompetenteDigitale.setUI(ClientCache.getSteppedUI(290, 100,
            cmbStatusCompetenteDigitale));
    cmbStatusCompetenteDigitale.setNextFocusableComponent(cmbProbaD);
    cmbProbaC.setUI(ClientCache.getSteppedUI(200, 100, cmbProbaC));
    cmbProbaC.setNextFocusableComponent(cmbStatusCompMaterna);
    cmbDisciplinaFrancofona.setUI(ClientCache.getSteppedUI(145, 100,
            cmbDisciplinaFrancofona));
    cmbDisciplinaFrancofona.setNextFocusableComponent(cmbLbModerna);
    cmbProbaD.setUI(ClientCache.getSteppedUI(200, 100, cmbProbaD));
    cmbProbaD.setNextFocusableComponent(txtNotaProbaD);
    cmbProbaE.setUI(ClientCache.getSteppedUI(200, 100, cmbProbaE));
    cmbProbaE.setNextFocusableComponent(txtNotaProbaE);
    cmbProfil.setUI(ClientCache.getSteppedUI(200, 100, cmbProfil));
    cmbProfil.setNextFocusableComponent(cmbSpecializare);
    cmbSpecializare.setUI(ClientCache.getSteppedUI(200, 100, cmbSpecializare));
    cmbSpecializare.setNextFocusableComponent(cmbFormaInvatamant);
    cmbFormaInvatamant.setNextFocusableComponent(cmbGrupe);
    txtClasa.setNextFocusableComponent(cmbMediu);
    txtClasa.addKeyListener(new java.awt.event.KeyAdapter()
    {
      public void keyPressed(KeyEvent e)
      {
        if (e.getKeyCode() == KeyEvent.VK_ENTER)
        {
          // Enter on an empty class field fills in "11".
          if (txtClasa.getText().trim().length() == 0)
          {
            txtClasa.setText("11");
          }
          if (txtClasa.getText().trim().length() > 0)
          {
            //follows a two digit clasa
            if (txtClasa.getText().trim().equals("9"))
            {
              txtClasa.setText("09");
            }
            if (txtClasa.getText().trim().equals("7"))
            {
              txtClasa.setText("07");
            }
            // Single digits 9 and 7 are padded to match the two-digit items of cmbClasa, so "9"
            // selects "09". Any other text is passed to setSelectedItem exactly as typed.
            cmbClasa.setSelectedItem(txtClasa.getText());
            cmbClasa.requestFocus();
          }
        }
      }
    }
    );
    cmbClasa.setUI(ClientCache.getSteppedUI(75, 100, cmbClasa));
    // TAB goes from the class combo to its text field and then on to mediu. Enter in the text
    // field selects the item and returns focus to the combo.
    cmbClasa.setNextFocusableComponent(txtClasa);
    cmbMediu.setUI(ClientCache.getSteppedUI(105, 100, cmbMediu));
    cmbMediu.setNextFocusableComponent(cmbFiliera);
    chkCorigent.setNextFocusableComponent(chkSesiuneSpeciala);
    chkSesiuneSpeciala.setNextFocusableComponent(cmbStatusCompRomana);
    // The corigent box is enabled, ticked and shown only in session II. In other sessions it stays
    // hidden and unticked, and the focus chain set below goes around it.
    chkCorigent.setEnabled(ClientCache.getSesiuneaCurenta().equals(ClientCache.
        SESIUNEA_II));
    chkCorigent.setSelected(ClientCache.getSesiuneaCurenta().equals(
        ClientCache.SESIUNEA_II));
    chkCorigent.setVisible(ClientCache.getSesiuneaCurenta().equals(ClientCache.
        SESIUNEA_II));
    chkCorigent.addKeyListener(new java.awt.event.KeyAdapter()
    {
      public void keyPressed(KeyEvent e)
      {
        if (e.getKeyCode() == KeyEvent.VK_ENTER)
        {
          // Acts only when the box is both ticked and shown, which happens only in session II. It
          // clears every recognition box, every grade and every probe choice, then sends focus to
          // the Romanian oral status.
          if (chkCorigent.isSelected() == true && chkCorigent.isVisible())
          {
            chkSesiuneSpeciala.setSelected(false);
            // These handlers are called here with a null event, so they must not read their
            // argument.
            chkSesiuneSpeciala_actionPerformed(null);
            chkPromotieAnterioara_actionPerformed(null);
            chkRecMat.setSelected(false);
            chkRecRom.setSelected(false);
            chkRecMatOral.setSelected(false);
            chkRecMod.setSelected(false);
            chkRecRomOral.setSelected(false);
            chkRecProbaD.setSelected(false);
            chkRecProbaE.setSelected(false);
            chkRecProbaF.setSelected(false);
            txtLbRomanaScris.setText(null);
            txtLbMaternaScris.setText(null);
            //RECUNOSTEREA LIMBII FRANCEZE
            cmbDisciplinaFrancofona.setSelectedIndex(0);
            // reseteaza valori note
            txtNotaProbaD.setText(null);
            txtNotaProbaE.setText(null);
            txtMediaFinala.setText(null);
            cmbProbaE.setSelectedIndex(0);
            cmbProbaD.setSelectedIndex(0);
            cmbProbaC.setSelectedIndex(0);
            cmbLbModerna.setSelectedIndex(0);
            cmbNotaModerna1.setSelectedIndex(0);
            cmbNotaModerna2.setSelectedIndex(0);
            cmbNotaModerna3.setSelectedIndex(0);
            cmbNotaModerna4.setSelectedIndex(0);
            cmbNotaModerna5.setSelectedIndex(0);
            cmbStatusCompRomana.setToMaterna(false);
            cmbStatusCompMaterna.setToMaterna(true);
            cmbCertificariModerna.setSelectedIndex(0);
            cmbDisciplinaFrancofona.setSelectedIndex(0);
            cmbStatusCompetenteDigitale.setSelectedIndex(0);
            lblStareProbaD.setText(null);
            lblStareProbaE.setText(null);
            cmbStatusCompRomana.requestFocus();
          }
        }
      }
    }
    );
    chkCorigent.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        chkCorigent_actionPerformed(e);
      }
    });
    chkRecRomOral.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        chkRecRomOral_actionPerformed(e);
      }
    });
    chkRecMatOral.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        chkRecMatOral_actionPerformed(e);
      }
    });
    chkRecMod.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        chkRecMod_actionPerformed(e);
      }
    });
    // Keeps the focus chain in step with the corigent box. In session II focus passes through that
    // box; otherwise it goes straight to the special session box.
    if (ClientCache.getSesiuneaCurenta().equals(ClientCache.SESIUNEA_II))
    {
      chkPromotieAnterioara.setNextFocusableComponent(chkCorigent);
    }
    else
    {
      chkPromotieAnterioara.setNextFocusableComponent(chkSesiuneSpeciala);
    }
    chkPromotieAnterioara.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        chkPromotieAnterioara_actionPerformed(e);
      }
    });
    chkPromotieAnterioara.addKeyListener(new java.awt.event.KeyAdapter()
    {
      public void keyPressed(KeyEvent e)
      {
        if (e.getKeyCode() == KeyEvent.VK_ENTER)
        {
          // On Enter with the box ticked, the written Romanian and mother-language grades are
          // cleared, and grades D and E are set to "0" with their combos on the void item.
          // Recognition for D and E and the modern-language controls are then disabled.
          if (chkPromotieAnterioara.isSelected() == true)
          {
            txtLbRomanaScris.setText(null);
            txtLbMaternaScris.setText(null);
            txtNotaProbaE.setText("0");
            cmbProbaE.setSelectedIndex(cmbProbaE.getVoid());
            cmbProbaE.setValoareNota(txtNotaProbaE.getFloat());
            txtNotaProbaD.setText("0");
            cmbProbaD.setSelectedIndex(cmbProbaD.getVoid());
            cmbProbaD.setValoareNota(txtNotaProbaD.getFloat());
            chkRecProbaD.setEnabled(false);
            chkRecProbaE.setEnabled(false);
            cmbLbModerna.setEnabled(false);
            cmbCertificariModerna.setEnabled(false);
            chkRecMod.setEnabled(false);
            // During appeals the modern-language choice and certifications are also set to their
            // void items, the recognition box is hidden and the grade text is cleared. Otherwise
            // the combo is given the stored modern grade through setValoareQX, and the grade field
            // is disabled.
            if (ClientCache.getContestatiiCurente())
            {
              cmbLbModerna.setSelectedIndex(cmbLbModerna.getVoid());
              cmbCertificariModerna.setSelectedIndex(cmbCertificariModerna.
                  getVoid());
              chkRecModerna.setVisible(false);
              txtNotaModerna.setText(null);
            }
            else
            {
              cmbLbModerna.setValoareQX(txtNotaModerna.getInteger().intValue());
              txtNotaModerna.setEnabled(false);
            }
            checkNote();
          }
        }
      }
    }
    );

    chkSesiuneSpeciala.setFont(Globals.TAHOMA);
    chkSesiuneSpeciala.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        chkSesiuneSpeciala_actionPerformed(e);
      }
    });
    chkSesiuneSpeciala.addKeyListener(new java.awt.event.KeyAdapter()
    {
      public void keyPressed(KeyEvent e)
      {
        if (e.getKeyCode() == KeyEvent.VK_ENTER)
        {

          // Follows the same steps as the previous-promotion Enter handler, with three
          // differences. Focus moves first, to the corigent box when it is shown. The francophone
          // discipline is reset. In the non-appeal branch txtNotaModerna is not disabled.
          if (chkSesiuneSpeciala.isSelected() == true)
          {
            if (chkCorigent.isVisible())
            {
              chkCorigent.requestFocus();
            }
            else
            {
              cmbStatusCompRomana.requestFocus();
            }
            txtLbRomanaScris.setText(null);
            txtLbMaternaScris.setText(null);
            // RECUNOSTEREA LIMBII FRANCEZE
            cmbDisciplinaFrancofona.setSelectedIndex(0);
            txtNotaProbaE.setText("0");
            cmbProbaE.setSelectedIndex(cmbProbaE.getVoid());
            cmbProbaE.setValoareNota(txtNotaProbaE.getFloat());
            txtNotaProbaD.setText("0");
            cmbProbaD.setSelectedIndex(cmbProbaD.getVoid());
            cmbProbaD.setValoareNota(txtNotaProbaD.getFloat());
            chkRecProbaD.setEnabled(false);
            chkRecProbaE.setEnabled(false);
            cmbLbModerna.setEnabled(false);
            cmbCertificariModerna.setEnabled(false);
            chkRecMod.setEnabled(false);
            if (ClientCache.getContestatiiCurente())
            {
              cmbLbModerna.setSelectedIndex(cmbLbModerna.getVoid());
              cmbCertificariModerna.setSelectedIndex(cmbCertificariModerna.
                  getVoid());
              txtNotaModerna.setText(null);
              chkRecModerna.setVisible(false);
            }
            else
            {
              cmbLbModerna.setValoareQX(txtNotaModerna.getInteger().intValue());
            }
            checkNote();
          }
        }
      }
    });
    chkRecRom.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        chkRecRom_actionPerformed(e);
      }
    });
    chkRecMat.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        chkRecMat_actionPerformed(e);
      }
    });

    // Any change of these boxes marks the candidate as modified.
    chkMatProbaD.addItemListener(new ItemListener()
    {
      public void itemStateChanged(ItemEvent e)
      {
        setModified();
      }
    });
    chkMatProbaE.addItemListener(new ItemListener()
    {
      public void itemStateChanged(ItemEvent e)
      {
        setModified();

      }
    });
    // Any change of the recognition box clears the matching mother-language box. That box is
    // enabled only when probe D is not recognised and both probe C and probe D have a selection
    // past index 0.
    chkRecProbaD.addItemListener(new ItemListener()
    {
      public void itemStateChanged(ItemEvent e)
      {
        chkMatProbaD.setSelected(false);
        chkMatProbaD.setEnabled( (!(chkRecProbaD.isSelected())) &&
                                cmbProbaC.getSelectedIndex() > 0 &&
                                cmbProbaD.getSelectedIndex() > 0);
      }
    });
    // Same rule for probe E: the box is enabled only when E is not recognised and both C and E
    // have a selection past index 0.
    chkRecProbaE.addItemListener(new ItemListener()
    {
      public void itemStateChanged(ItemEvent e)
      {
        chkMatProbaE.setSelected(false);
        chkMatProbaE.setEnabled( (!(chkRecProbaE.isSelected())) &&
                                cmbProbaC.getSelectedIndex() > 0 &&
                                cmbProbaE.getSelectedIndex() > 0);

      }
    });

    chkRecProbaD.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        chkRecProbaD_actionPerformed(e);
      }
    });
    chkRecProbaE.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        chkRecProbaE_actionPerformed(e);
      }
    });
    chkRecProbaF.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        chkRecProbaF_actionPerformed(e);
      }
    });
    txtMediaFinala.setNextFocusableComponent(btnModifica);

    CellConstraints cc = new CellConstraints();
    // nume
    panelLeft.add(lblNume, cc.xy(1, 1, CellConstraints.RIGHT,
                                 CellConstraints.DEFAULT));
    panelLeft.add(txtNume, cc.xyw(3, 1, 7));
    panelLeft.add(txtInitiala, cc.xy(11, 1));
    // prenume
    panelLeft.add(lblPrenume, cc.xy(1, 3, CellConstraints.RIGHT,
                                    CellConstraints.DEFAULT));
    panelLeft.add(txtPrenume, cc.xyw(3, 3, 9));
    // cnp
    panelLeft.add(lblCNP, cc.xy(1, 5, CellConstraints.RIGHT,
                                CellConstraints.DEFAULT));
    panelLeft.add(txtCNP, cc.xyw(3, 5, 5));
    // data nasterii
    panelLeft.add(lblDataNasterii, cc.xy(1, 7, CellConstraints.RIGHT,
                                         CellConstraints.DEFAULT));
    panelLeft.add(txtZile, cc.xy(3, 7));
    panelLeft.add(txtLuni, cc.xy(5, 7));
    panelLeft.add(txtAni, cc.xy(7, 7));
    // clasa
    panelLeft.add(lblClasa, cc.xy(1, 9, CellConstraints.RIGHT,
                                  CellConstraints.DEFAULT));
    panelLeft.add(cmbClasa, cc.xyw(3, 9, 3));
    panelLeft.add(txtClasa, cc.xy(7, 9));
    // mediu
    panelLeft.add(lblMediu, cc.xy(1, 11, CellConstraints.RIGHT,
                                  CellConstraints.DEFAULT));
    panelLeft.add(cmbMediu, cc.xyw(3, 11, 5));
    // filiera
    panelLeft.add(lblFiliera, cc.xy(1, 15, CellConstraints.RIGHT,
                                    CellConstraints.DEFAULT));
    panelLeft.add(cmbFiliera, cc.xyw(3, 15, 9));
    // profil
    panelLeft.add(lblProfil, cc.xy(1, 17, CellConstraints.RIGHT,
                                   CellConstraints.DEFAULT));
    panelLeft.add(cmbProfil, cc.xyw(3, 17, 9));
    //specializare
    panelLeft.add(lblSpecializare, cc.xy(1, 19, CellConstraints.RIGHT,
                                         CellConstraints.DEFAULT));
    panelLeft.add(cmbSpecializare, cc.xyw(3, 19, 9));
    // forma
    panelLeft.add(lblFormaInvatamant, cc.xyw(1, 21, 5, CellConstraints.RIGHT,
                                             CellConstraints.DEFAULT));
    panelLeft.add(cmbFormaInvatamant, cc.xyw(7, 21, 5));
    // unitatea
    panelLeft.add(lblUnitate, cc.xy(1, 13, CellConstraints.RIGHT,
                                    CellConstraints.DEFAULT));
    panelLeft.add(cmbUnitate, cc.xyw(3, 13, 9));
    // grupe-comisii
    panelLeft.add(lblGrupe, cc.xy(1, 23, CellConstraints.RIGHT,
                                  CellConstraints.DEFAULT));
    panelLeft.add(cmbGrupe, cc.xyw(3, 23, 9, CellConstraints.FILL,
                                   CellConstraints.DEFAULT));
    // promotia
    panel.add(chkPromotieAnterioara, cc.xy(1, 1));
    panel.add(chkCorigent, cc.xy(2, 1));
    // sectia francofona
    panelMic.add(lblSectieFrancofona, cc.xy(1, 1));
    panelMic.add(cmbDisciplinaFrancofona, cc.xy(3, 1));
    // promotia+sectia francofona
    panelMare.add(panel, cc.xy(1, 1));
    panelMare.add(panelMic, cc.xy(3, 1));
    // sesiune speciala
    panelCenter.add(chkSesiuneSpeciala, cc.xyw(1, 1, 6));
    // romana
    panelCenter.add(lblLimbaRomana, cc.xyw(1, 3, 5));
    panelCenter.add(lblLbRomanaOral, cc.xy(1, 5));
    panelCenter.add(cmbStatusCompRomana,
                    cc.xyw(3, 5, 3, CellConstraints.FILL,
                           CellConstraints.DEFAULT));
    panelCenter.add(chkRecRomOral, cc.xyw(3, 7, 5));
    panelCenter.add(lblLbRomanaScris, cc.xy(1, 9));
    panelCenter.add(txtLbRomanaScris, cc.xy(3, 9));
    panelCenter.add(lblStareRomanaScris, cc.xyw(5, 9, 3));
    panelCenter.add(chkRecRom, cc.xyw(3, 11, 5));
    //matern
    panelCenter.add(lblLimbaMaterna, cc.xyw(1, 13, 7));
    panelCenter.add(cmbProbaC, cc.xyw(1, 15, 7));
    panelCenter.add(lblLbMaternaOral, cc.xy(1, 17));
    panelCenter.add(cmbStatusCompMaterna,
                    cc.xyw(3, 17, 3, CellConstraints.FILL,
                           CellConstraints.DEFAULT));
    panelCenter.add(lblStareMaternaOral, cc.xyw(5, 17, 3));
    panelCenter.add(chkRecMatOral, cc.xyw(3, 19, 5));
    panelCenter.add(lblLbMaternaScris, cc.xy(1, 21));
    panelCenter.add(txtLbMaternaScris, cc.xy(3, 21));
    panelCenter.add(lblStareMaternaScris, cc.xyw(5, 21, 3));
    panelCenter.add(chkRecMat, cc.xyw(3, 23, 5));
    // note limba moderna
    panelModerne.add(lblNotaModerna1, cc.xy(1, 1));
    panelModerne.add(lblNotaModerna2, cc.xy(3, 1));
    panelModerne.add(lblNotaModerna3, cc.xy(5, 1));
    panelModerne.add(lblNotaModerna4, cc.xy(7, 1));
    panelModerne.add(lblNotaModerna5, cc.xy(9, 1));
    panelModerne.add(cmbNotaModerna1, cc.xy(1, 3));
    panelModerne.add(cmbNotaModerna2, cc.xy(3, 3));
    panelModerne.add(cmbNotaModerna3, cc.xy(5, 3));
    panelModerne.add(cmbNotaModerna4, cc.xy(7, 3));
    panelModerne.add(cmbNotaModerna5, cc.xy(9, 3));
    panelRight.add(lblLbModerna, cc.xy(1, 1, CellConstraints.RIGHT, CellConstraints.DEFAULT));
    panelRight.add(cmbLbModerna, cc.xy(3, 3));
    panelRight.add(cmbCertificariModerna, cc.xy(3, 5));
    panelRight.add(lblTxtModerna, cc.xy(3, 1));
    panelRight.add(cmbStatusCompModerna, cc.xyw(5, 3, 3,
        CellConstraints.FILL, CellConstraints.DEFAULT));
    panelRight.add(chkRecMod, cc.xyw(5,5,3, CellConstraints.LEFT,CellConstraints.DEFAULT));
    // The five modern grade columns span columns 3 to 7 and rows 7 to 10 of the right panel,
    // placing them under the language and certification combos.
    panelRight.add(panelModerne, cc.xywh(3, 7, 5, 4,CellConstraints.FILL,
    CellConstraints.FILL));

    panelRight.add(lblProbaD, cc.xy(1, 15, CellConstraints.RIGHT,
                                    CellConstraints.DEFAULT));
    panelRight.add(cmbProbaD, cc.xy(3, 15));
    panelRight.add(txtNotaProbaD, cc.xy(5, 15));
    panelRight.add(lblStareProbaD, cc.xy(7, 15));
    panelRight.add(chkRecProbaD, cc.xyw(5, 17, 3, CellConstraints.LEFT,
        CellConstraints.DEFAULT));
    panelRight.add(chkMatProbaD, cc.xy(3, 17,CellConstraints.LEFT,CellConstraints.DEFAULT));    
    panelRight.add(lblProbaE, cc.xy(1, 19, CellConstraints.RIGHT,
                                    CellConstraints.DEFAULT));
    panelRight.add(cmbProbaE, cc.xy(3, 19));
    panelRight.add(txtNotaProbaE, cc.xy(5, 19));
    panelRight.add(lblStareProbaE, cc.xy(7, 19));
    panelRight.add(chkRecProbaE, cc.xyw(5, 21, 3, CellConstraints.LEFT,
        CellConstraints.DEFAULT));
    panelRight.add(chkMatProbaE, cc.xy(3, 21,CellConstraints.LEFT,CellConstraints.DEFAULT));    
    panelRight.add(lblProbaF, cc.xy(1, 11, CellConstraints.RIGHT,
            CellConstraints.DEFAULT));    
    panelRight.add(lblTxtProbaF, cc.xy(3, 11));
    panelRight.add(cmbStatusCompetenteDigitale, cc.xy(3,  13));
    panelRight.add(chkRecProbaF, cc.xyw(5,13,3, CellConstraints.LEFT,
            CellConstraints.DEFAULT));
    // media+rezultat final
    panelRight.add(lblMediaFinala, cc.xy(3, 23, CellConstraints.RIGHT,
        CellConstraints.DEFAULT));
    panelRight.add(txtMediaFinala, cc.xy(5, 23));
    panelRight.add(lblRezultatFinal, cc.xy(3, 25, CellConstraints.RIGHT,
        CellConstraints.DEFAULT));
    panelRight.add(lblRezFin, cc.xyw(5, 25, 3, CellConstraints.LEFT,
        CellConstraints.DEFAULT));
    // butoane
    buttonsPanel.add(btnPrev, cc.xy(1, 1));
    buttonsPanel.add(btnNext, cc.xy(3, 1));
    buttonsPanel.add(btnContestatie, cc.xy(5, 1));
    buttonsPanel.add(btnModifica, cc.xy(7, 1));
    buttonsPanel.add(btnRenunta, cc.xy(9, 1));
    // date personale
    this.add(panelLeft, cc.xywh(2, 2, 1, 2, CellConstraints.FILL,CellConstraints.FILL));
    // promotie + sectia + corigent
    this.add(panelMare, cc.xyw(4, 2, 3, CellConstraints.FILL,CellConstraints.FILL));
    // lb romana + lb materna
    this.add(panelCenter, cc.xy(4, 3,CellConstraints.FILL,CellConstraints.FILL));    
    // lb moderna + probe
    this.add(panelRight, cc.xy(6, 3, CellConstraints.FILL,CellConstraints.FILL));

    cmbProbaC.addItemListener(new ItemListener()
    {
      public void itemStateChanged(ItemEvent e)
      {
        cmbProbaC_itemStateChanged(e);

      }
    });
    cmbGrupe.addItemListener(new ItemListener()
    {
      public void itemStateChanged(ItemEvent e)
      {
        cmbGrupe_itemStateChanged(e);
      }
    });
    cmbGrupe.addKeyListener(new java.awt.event.KeyAdapter()
    {
      public void keyPressed(KeyEvent e)
      {
      }
    }
    );
    cmbUnitate.addItemListener(new ItemListener()
    {
      public void itemStateChanged(ItemEvent e)
      {
        cmbUnitate_itemStateChanged(e);
      }
    });
    cmbUnitate.addKeyListener(new java.awt.event.KeyAdapter()
    {
      public void keyPressed(KeyEvent e)
      {
        // Up and down arrows are kept away from the search handler, so they move through the list
        // as usual. Every other key goes to globalKeyPressed. The filiera, clasa, mediu and
        // specialisation combos follow the same rule.
        if (e.getKeyCode() != KeyEvent.VK_DOWN && e.getKeyCode() !=
            KeyEvent.VK_UP)
        {
          SearchableCombo.globalKeyPressed(e);
        }
      }
    }
    );
    cmbFiliera.addItemListener(new ItemListener()
    {
      public void itemStateChanged(ItemEvent e)
      {
        cmbFiliera_itemStateChanged(e);
      }
    });
    cmbFiliera.addKeyListener(new java.awt.event.KeyAdapter()
    {
      public void keyPressed(KeyEvent e)
      {
        if (e.getKeyCode() != KeyEvent.VK_DOWN && e.getKeyCode() !=
            KeyEvent.VK_UP)
        {
          SearchableCombo.globalKeyPressed(e);
        }
      }
    }
    );
    cmbProfil.addItemListener(new ItemListener()
    {
      public void itemStateChanged(ItemEvent e)
      {
        cmbProfil_itemStateChanged(e);
      }
    });
    cmbProfil.addKeyListener(new java.awt.event.KeyAdapter()
    {
      public void keyPressed(KeyEvent e)
      {
        // Unlike its neighbours, the profile combo also passes arrow keys to the search handler.
        SearchableCombo.globalKeyPressed(e);
      }
    }
    );
    cmbClasa.addItemListener(new ItemListener()
    {
      public void itemStateChanged(ItemEvent e)
      {
        cmbClasa_itemStateChanged(e);
      }
    });
    cmbClasa.addKeyListener(new java.awt.event.KeyAdapter()
    {
      public void keyPressed(KeyEvent e)
      {
        if (e.getKeyCode() != KeyEvent.VK_DOWN && e.getKeyCode() !=
            KeyEvent.VK_UP)
        {
          SearchableCombo.globalKeyPressed(e);
        }
      }
    }
    );
    cmbMediu.addItemListener(new ItemListener()
    {
      public void itemStateChanged(ItemEvent e)
      {
        cmbMediu_itemStateChanged(e);
      }
    });
    cmbMediu.addKeyListener(new java.awt.event.KeyAdapter()
    {
      public void keyPressed(KeyEvent e)
      {
        if (e.getKeyCode() != KeyEvent.VK_DOWN && e.getKeyCode() !=
            KeyEvent.VK_UP)
        {
          SearchableCombo.globalKeyPressed(e);
        }
      }
    }
    );
    // Units are loaded after the unit, filiera, profil, clasa and mediu listeners are attached.
    // The modified flag is cleared right after, so a freshly built panel starts unmodified. The
    // specialisation, competence and grade combo item listeners are attached only after this
    // point.
    populateUnitati();
    clearModified();
    cmbSpecializare.addItemListener(new ItemListener()
    {
      public void itemStateChanged(ItemEvent e)
      {
        cmbSpecializare_itemStateChanged(e);
      }
    });
    cmbSpecializare.addKeyListener(new java.awt.event.KeyAdapter()
    {
      public void keyPressed(KeyEvent e)
      {
        if (e.getKeyCode() != KeyEvent.VK_DOWN && e.getKeyCode() !=
            KeyEvent.VK_UP)
        {
          SearchableCombo.globalKeyPressed(e);
        }
      }
    }
    );

    // PT COMPETENTELE DIGITALE
    cmbStatusCompetenteDigitale.addItemListener(new ItemListener()
    {
      public void itemStateChanged(ItemEvent e)
      {
        cmbStatusCompetenteDigitale_itemStateChanged(e);
      }
    });
    cmbStatusCompModerna.addItemListener(new ItemListener()
    {
      public void itemStateChanged(ItemEvent e)
      {
        cmbStatusCompModerna_itemStateChanged(e);
      }
    });
    cmbNotaModerna1.addItemListener(new ItemListener()
    {
      public void itemStateChanged(ItemEvent e)
      {
        cmbNoteModerna_itemStateChanged(e);
      }
    });

    cmbNotaModerna2.addItemListener(new ItemListener()
    {
      public void itemStateChanged(ItemEvent e)
      {
        cmbNoteModerna_itemStateChanged(e);
      }
    });

    cmbNotaModerna3.addItemListener(new ItemListener()
    {
      public void itemStateChanged(ItemEvent e)
      {
        cmbNoteModerna_itemStateChanged(e);
      }
    });

    cmbNotaModerna4.addItemListener(new ItemListener()
    {
      public void itemStateChanged(ItemEvent e)
      {
        cmbNoteModerna_itemStateChanged(e);
      }
    });

    cmbNotaModerna5.addItemListener(new ItemListener()
    {
      public void itemStateChanged(ItemEvent e)
      {
        cmbNoteModerna_itemStateChanged(e);
      }
    });

    cmbCertificariModerna.addItemListener(new ItemListener()
    {

      public void itemStateChanged(ItemEvent e)
      {
        cmbStatusCompLingvistice_itemStateChanged(e);
      }
    });

    cmbStatusCompRomana.addItemListener(new ItemListener()
    {
      public void itemStateChanged(ItemEvent e)
      {
        cmbStatusCompRomana_itemStateChanged(e);
      }
    });

    cmbStatusCompMaterna.addItemListener(new ItemListener()
    {
      public void itemStateChanged(ItemEvent e)
      {
        cmbStatusCompMaterna_itemStateChanged(e);
      }
    });

  }

}
