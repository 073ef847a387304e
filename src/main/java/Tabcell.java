import javax.swing.JOptionPane;

/**
 * Holds one cell of the feed table as text, along with the feed name, description, unit, type and
 * grid position. setData normalizes the input by type and can validate it, showing check's error
 * message in a dialog. check decides validity and records the reason in felmeddelande. Types from
 * GIVABEGRÄNSNING to NÄRINGSVÄRDE are treated as numbers.
 */
public class Tabcell {
  public static int FODERNAMN = 1;
  public static int GIVABEGRÄNSNING = 5;
  public static int NÄRINGSVÄRDE = 6;
  int x = -1, y = -1;
  String data, beskrivning, enhet, fodernamn;
  String felmeddelande = "";
  int typ;
  Fodertabell fodertabell;

  Tabcell(Fodertabell fodertabell, String data, String fodernamn, String beskrivning,
          String enhet, int typ, int x, int y) {
    this.fodertabell = fodertabell;
    this.data = data;
    this.beskrivning = beskrivning;
    this.fodernamn = fodernamn;
    this.enhet = enhet;
    this.typ = typ;
    this.x = x;
    this.y = y;
  }

  public void setFodernamn(String s) {
    fodernamn = s;
  }

  /**
   * Stores the number's string form without validation, so 2 is stored as "2.0".
   */
  public void setData(double d) {
    data = "" + d;
  }

  public void setData(String s) {
    setData(s, true);
  }

  /** Sätter datan; om test är sant kontrolleras värdet och ett felmeddelande visas vid fel. */
  public void setData(String s, boolean test) {
    s = s.trim();
    if (typ == FODERNAMN) {
      // Inledande z eller y görs till versal
      if (s.startsWith("z")) {
        char ch[] = s.toCharArray();
        ch[0] = 'Z';
        s = new String(ch);
      }

      if (s.startsWith("y")) {
        char ch[] = s.toCharArray();
        ch[0] = 'Y';
        s = new String(ch);
      }
      // Semicolons in names become commas.
      s = s.replace(';', ',');
    }
    if (isSiffra()) {
      s = s.replace(',', '.');
    }

    // The value is stored even when the check below fails, so an invalid entry stays in the cell.
    data = s;
    if (test == true) {
      if (check() == false) {
        JOptionPane.showMessageDialog(fodertabell, getFelmeddelande(), "ERROR",
                                      JOptionPane.ERROR_MESSAGE);
      }
    }
  }

  public String toString() {
    return data;
  }
  public String getTextData() {
    return data;
  }

  public double getSifferData() {
    // Parses without checking, so blank or non-numeric data throws NumberFormatException.
    return (new Double(data)).doubleValue();
  }

  public boolean tom() {
    return data.length() == 0;
  }

  public String getBeskrivning() {
    return beskrivning;
  }
  public String getEnhet() {
    return enhet;
  }
  public String getFodernamn() {
    return fodernamn;
  }
  public String getFelmeddelande() {
    return felmeddelande;
  }
  public int getTyp() {
    return typ;
  }

  public boolean check() {
    String textdata = data.trim();
    return check(textdata);
  }

  boolean check(String textdata) {
    // A blank limit is valid. A blank in a nutrient value cell fails because it does not parse as
    // a number.
    if (typ == GIVABEGRÄNSNING && textdata.length() == 0) {
      return true;
    }
    if (isSiffra()) {
      try {
        double d = (new Double(textdata)).doubleValue();
        if (typ == GIVABEGRÄNSNING && d < 0) {
          felmeddelande = "Värdet för " + fodernamn + ", " + beskrivning +
              " får inte vara negativt.";
          return false;
        }
      }
      catch (NumberFormatException e) {
        felmeddelande = "Värdet för " + fodernamn + ", " + beskrivning +
            " är inte ett giltigt decimaltal.";
        return false;
      }
    }
    // Cleared on success, so the message always belongs to the latest failed check.
    felmeddelande = "";
    return true;
  }

  public boolean isSiffra() {
    return typ >= GIVABEGRÄNSNING && typ <= NÄRINGSVÄRDE;
  }
}
