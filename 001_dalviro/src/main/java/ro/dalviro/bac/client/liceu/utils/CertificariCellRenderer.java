package ro.dalviro.bac.client.liceu.utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import ro.dalviro.bac.client.liceu.model.CertificariVo;

/**
 * Renderer of the certificate combo. Row i shows items.get(i), whose code is also the row's
 * tooltip.
 */
public class CertificariCellRenderer extends MyComboBoxRenderer {

  List items;

  public CertificariCellRenderer() {
    super(new ArrayList());
  }

  public List getItems() {
    return items;
  }

  public void setItems(List items) {
    this.items = items;
    ArrayList codes = new ArrayList();
    for (Iterator i = items.iterator(); i.hasNext();) {
      codes.add(((CertificariVo) i.next()).getCode());
    }
    setTooltips(codes);
  }
}
