/*
 * Provides a numeric text field for a grid that accepts a comma or a dot as the decimal mark and
 * rejects negative values. check trims the text, turns commas into dots, writes the result back
 * and parses it, showing an error dialog on failure. getData relies on check, so reading a value
 * always validates it first. Up and down keys hand the field's x, y and typ to the grid so it can
 * move focus. The focus handlers show the field's description in an optional label while the field
 * has focus.
 */
import java.awt.Component;
import java.awt.Frame;
import java.awt.Label;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JOptionPane;
import javax.swing.JTextField;

class SifferFalt extends JTextField implements KeyListener, FocusListener {
  int typ = -1;
  String beskrivning;
  double data;
  Label parentbeskrivning = null;
  FlyttaIRutnat rutnät = null;
  Fodertabell fodertabell = null;
  int x = -1, y = -1;
  boolean måste_vara_possitiv = false;
  boolean far_vara_blank_men_inte_ett_blank_stang = false;

  SifferFalt(FlyttaIRutnat rutnät, int x, int y, int typ, int size, String beskrivning,
             boolean far_vara_blank_men_inte_ett_blank_stang) {
    super("", size);
    this.rutnät = rutnät;
    this.typ = typ;
    this.x = x;
    this.y = y;
    this.beskrivning = beskrivning;

    // Set unconditionally, so every field built by this constructor rejects negative numbers.
    måste_vara_possitiv = true;
    this.far_vara_blank_men_inte_ett_blank_stang = far_vara_blank_men_inte_ett_blank_stang;

    addKeyListener(this);
  }
  void setBeskrivning(String s) {
    beskrivning = s;
  }

  public void keyPressed(KeyEvent e) {
    if (e.getKeyCode() == KeyEvent.VK_ENTER) {
      check();
    }
    if (e.getKeyCode() == KeyEvent.VK_UP && rutnät != null)
      rutnät.upp(x, y, typ);
    if (e.getKeyCode() == KeyEvent.VK_DOWN && rutnät != null)
      rutnät.ner(x, y, typ);
  }
  public void keyReleased(KeyEvent e) {}
  public void keyTyped(KeyEvent e) {}

  public void focusGained(FocusEvent e) {
    if (parentbeskrivning != null) {
      parentbeskrivning.setText(beskrivning);
    }
  }
  public void focusLost(FocusEvent e) {
    if (parentbeskrivning != null) {
      parentbeskrivning.setText("");
    }
  }

  public double getData() {
    // Re-validates the current text, so the returned value always matches what the field shows. A
    // failure surfaces to the caller as NumberFormatException.
    if (check() == false) {
      throw new NumberFormatException();
    }
    else {
      return data;
    }
  }

  boolean check() {
    char[] data;
    char[] ndata;
    String textdata;
    // An empty field is no bound, while one of only spaces is checked as a number.
    if (far_vara_blank_men_inte_ett_blank_stang && getText().length() == 0) {
      return true;
    }
    try {
      // Normalizes the text and shows it back to the user. For example, " 3,5 " becomes "3.5" in
      // the field before parsing.
      String trimdata = getText().trim();
      data = trimdata.toCharArray();
      ndata = new char[data.length];
      for (int i = 0; i < data.length; i++) {
        if (data[i] == ',')
          ndata[i] = '.';
        else
          ndata[i] = data[i];
      }
      textdata = new String(ndata);
      setText(textdata);
      double d = (new Double(textdata)).doubleValue();
      if (måste_vara_possitiv == true && d < 0) {
        setCaretPosition(0);
        selectAll();
        String dispinfo = "                         ";
        // Adds the hint only for values below -9. For example, -10 shows it, while -5 gets only
        // blank padding.
        if (d < -9) {
          dispinfo = "(Lämna fältet blankt om det inte finns någon gräns)";
        }
        JOptionPane.showMessageDialog(this, "Ogiltig begränsing i fältet " +
                                      beskrivning + "\nEndast positiva tal är tillåtna.\n " + dispinfo,
                                      "ERROR",
                                      JOptionPane.ERROR_MESSAGE);
        return false;
      }
      // The stored value changes only on success, so a rejected entry leaves the previous value in
      // place.
      this.data = d;
      return true;
    }
    catch (NumberFormatException e) {
      // The parse error dialog appears only when the field sits inside a showing Frame. Otherwise
      // the check fails silently.
      Frame parent = getFrame(this);
      if (parent == null)
        return false;
      if (!parent.isShowing())
        return false;
      setCaretPosition(0);
      selectAll();
      JOptionPane.showMessageDialog(parent,
                                    "Värdet för " + beskrivning + " är inte ett giltigt decimaltal.",
                                    "ERROR",
                                    JOptionPane.ERROR_MESSAGE);
      return false;
    }
  }

  /**
   * Walks up the parent chain to the first enclosing Frame and returns null if there is none.
   */
  Frame getFrame(Component c) {
    Component component = c;
    while (component != null) {
      if (component instanceof Frame)
        return (Frame) component;
      component = component.getParent();

    }
    return null;
  }
}
