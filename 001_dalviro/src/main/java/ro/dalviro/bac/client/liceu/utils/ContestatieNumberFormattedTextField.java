/*
 * A formatted text field for a grade in a ContestatieDialog. It parses and shows numbers with the
 * caller's DecimalFormat pattern and Romanian symbols, accepts only values from 0 to 10, and tells
 * the dialog when the user edits it. keyTyped filters typed keys, gaining focus selects the whole
 * text, and losing focus commits a valid edit and fires an action event. Call
 * setActionForKeystroke only after the dialog's root pane holds a CloseAction, so that Escape can
 * reuse it.
 */
package ro.dalviro.bac.client.liceu.utils;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.util.Locale;

import javax.swing.JFormattedTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.JTextComponent;
import javax.swing.text.NumberFormatter;

import ro.dalviro.bac.client.liceu.gui.ContestatieDialog;

public class ContestatieNumberFormattedTextField extends JFormattedTextField implements FocusListener, KeyListener
    {
        DecimalFormat formatter = null;
        private final ContestatieDialog pDialog;

        public ContestatieNumberFormattedTextField(String format,ContestatieDialog pDialog)
        {
            super();
            this.pDialog= pDialog;
            // The Romanian locale uses a comma as the decimal separator, which is why keyTyped
            // accepts ',' and not '.'.
            formatter = new DecimalFormat(format, new DecimalFormatSymbols(new Locale("ro")));
            NumberFormatter doubleFormatter = new NumberFormatter(formatter);
            // The minimum and maximum make NumberFormatter reject values outside 0 to 10. For
            // example, 10,5 leaves isEditValid false and is never committed.
            doubleFormatter.setMinimum(new Double(0));
            doubleFormatter.setMaximum(new Double(10));
            this.setValue(new Double(0));
            this.setFormatterFactory(new DefaultFormatterFactory(doubleFormatter));
            this.addFocusListener(this);
            this.addKeyListener(this);

        }

        public void setValue(Object obj)
        {
            super.setValue(obj);
        }
        public void focusGained(FocusEvent event)
        {
            Component c = event.getComponent();
            selectItLater(c);
        }

        public void focusLost(FocusEvent event)
        {
            // An invalid edit is not committed here, but the action event is still posted, so
            // listeners run either way.
            if (!isEditValid())
            {
                postActionEvent();
                //user is allowed to return to erroreous field
            }
            else
            {
                try
                {
                    commitEdit();
                    postActionEvent();
                }
                catch (ParseException exc) { }
            }
        }

        protected void selectItLater(Component c)
        {
            if (c instanceof JFormattedTextField)
            {
                final JFormattedTextField ftf = (JFormattedTextField) c;
                // invokeLater delays selectAll until the pending focus and mouse events have run,
                // because those can move the caret and drop a selection made now.
                SwingUtilities.invokeLater(new Runnable() {
                  public void run() {
                    ftf.selectAll();
                  }
                });
            }
        }

    public void keyTyped(KeyEvent e) {
        // Enter moves focus to the next component instead of being typed into the field.
        if (KeyEvent.VK_ENTER == e.getKeyChar()){
           getNextFocusableComponent().requestFocus();

        }   else {
            JTextComponent c = (JTextComponent) e.getSource();
            char ch = e.getKeyChar();
            if (Character.isDigit(ch) || ch==',' ) {
                // Caps the text at five characters, enough for a value such as 10,00. When text is
                // selected the key is let through, because it replaces the selection.
                if (c.getText().length()>=5 && c.getSelectedText()==null){
                  e.consume();
                } else
                    pDialog.setModified();
            } else if (ch == KeyEvent.VK_BACK_SPACE || ch == KeyEvent.VK_DELETE) {
                pDialog.setModified();
            } else {
                // Consuming every other character keeps letters and symbols out of the field.
                e.consume();
            }
        }
    }

    public void keyPressed(KeyEvent e) {

    }

    public void keyReleased(KeyEvent e) {
    }

    public void setActionForKeystroke() {

        this.getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false),
                                 "CloseAction");
        this.getActionMap().put("CloseAction",
                                 pDialog.getRootPane().getActionMap().get("CloseAction"));

    }


}
