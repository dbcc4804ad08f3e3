/*
 * Extends JDialog with a listener that keeps the dialog's size within bounds after every resize.
 * initResizableConstraints installs the bounds and the starting size. The constructors only pass
 * their arguments to JDialog, so a dialog built without that call resizes freely.
 */
package ro.dalviro.bac.client.liceu.gui;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.HeadlessException;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JDialog;

public class ResizableDialog extends JDialog
{
  Dimension minD;
  Dimension maxD;
  Dimension currentD;

  /**
   * min must not be null, since every resize reads it. max may be null for no upper bound, and
   * either of its sides may be -1 to leave that axis open. curr is kept and changed in place on
   * each resize, so the caller's Dimension object follows the dialog's size.
   */
  public void initResizableConstraints(Dimension min, Dimension max, Dimension curr)
  {
    minD = min;
    maxD = max;
    currentD = curr;
    this.setSize(currentD);
    this.addComponentListener(new ComponentAdapter()
    {
      public void componentResized(ComponentEvent e)
      {
        // Each axis is first raised to the minimum and then lowered to the maximum. With min
        // 370x250 and no max, a drag to 300x400 gives 370x400.
        double w= e.getComponent().getWidth() < minD.getWidth()?minD.getWidth():e.getComponent().getWidth();
        double h= e.getComponent().getHeight() < minD.getHeight()?minD.getHeight():e.getComponent().getHeight();
        if (maxD != null)
        {
          if (maxD.getWidth() != -1)
          {
            w = w > maxD.getWidth()?maxD.getWidth():w;
          }
          if (maxD.getHeight() != -1)
          {
            h = h > maxD.getHeight()?maxD.getHeight():h;
          }
        }
        currentD.setSize(w, h);
        // This setSize may fire another resize event, but the size already lies within the bounds,
        // so that pass computes the same values.
        setSize(currentD);
      }
    });
  }

	public ResizableDialog() throws HeadlessException {
		super();
	}

	public ResizableDialog(Dialog owner) throws HeadlessException {
		super(owner);
	}

	public ResizableDialog(Dialog owner, boolean modal)
			throws HeadlessException {
		super(owner, modal);
	}

	public ResizableDialog(Frame owner) throws HeadlessException {
		super(owner);
	}

	public ResizableDialog(Frame owner, boolean modal) throws HeadlessException {
		super(owner, modal);
	}

	public ResizableDialog(Dialog owner, String title) throws HeadlessException {
		super(owner, title);
	}

	public ResizableDialog(Dialog owner, String title, boolean modal)
			throws HeadlessException {
		super(owner, title, modal);
	}

	public ResizableDialog(Frame owner, String title) throws HeadlessException {
		super(owner, title);
	}

	public ResizableDialog(Frame owner, String title, boolean modal)
			throws HeadlessException {
		super(owner, title, modal);
	}

	public ResizableDialog(Dialog owner, String title, boolean modal,
			GraphicsConfiguration gc) throws HeadlessException {
		super(owner, title, modal, gc);
	}

	public ResizableDialog(Frame owner, String title, boolean modal,
			GraphicsConfiguration gc) {
		super(owner, title, modal, gc);
	}

}
