/*
 * A label that shows text given to setTextAndRun and blanks it again after about four seconds,
 * using a daemon thread that either constructor starts. The thread counts the shared counter t
 * down once per second, then clears the text and waits on mutex until setTextAndRun resets t and
 * notifies it.
 */
package ro.dalviro.bac.client.liceu.utils;

import javax.swing.JLabel;

/**
 * Un JLabel care sterge textul afisat dupa ACTIVE (4) secunde.
 */
public class AutoClearLabel extends JLabel implements Runnable
{

    private int t=0;
    // durata secunde in care textul este vizibil
    private final int ACTIVE = 4;
    Thread thread;
    Object mutex = new Object();

    public AutoClearLabel(String text, int horizontalAlignment)
    {
        super(text, horizontalAlignment);
        thread = new Thread(this);
        thread.setDaemon(true);
        thread.start();
    }

    public AutoClearLabel()
    {
        thread = new Thread(this);
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Calling again while text is showing resets the countdown to four, so the text stays for four
     * seconds after the latest call.
     */
    public void setTextAndRun(String text)
    {
        synchronized (mutex)
        {
            setText(text);
            t = ACTIVE;
            mutex.notify();
        }
    }

    public void run()
    {
        while (true)
        {
            try
            {
                while (t > 0)
                {
                    Thread.sleep( 1 * 1000);
                    t--;
                }
                synchronized (mutex)
                {
                    // t is checked again under the lock because setTextAndRun may have reset it
                    // after the countdown ended. Waiting then would miss that notify, so the outer
                    // loop starts a new countdown instead.
                    if (t == 0)
                    {
                        setText("");
                        mutex.wait();
                    }
                }
            } catch (InterruptedException e)
            {
                e.printStackTrace();
            }
        }
    }


}
