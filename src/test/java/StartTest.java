/*
 * Startup tests that compare running as an application, through main, with running as an applet,
 * through init and its start button. Each test finds the menu window and checks its title, its
 * subwindows and how many buttons it has. In applet mode, the file and network buttons, the HTML
 * save button in the result window and the Excel copy binding are all absent. Closing the menu
 * must dispose of every window it opened and clear the applet's reference to it.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Frame;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.KeyStroke;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class StartTest {
  /**
   * The table's binding for this key tells the modes apart, since only the application mode is
   * expected to map it to an ExcelAdapter.
   */
  static final KeyStroke CTRL_C = KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_DOWN_MASK, false);

  @AfterEach
  void stäng() { Gui.stängAlla(); }

  static int antalKnappar(java.awt.Container rot) {
    int n = 0;
    for (java.awt.Component k : rot.getComponents()) {
      // Exact class equality leaves out subclasses of JButton, so the counts of 15 and 6 cover
      // plain buttons only.
      if (k.getClass() == JButton.class) n++;
      // A JButton is also a Container, so each button is searched for nested buttons as well.
      if (k instanceof java.awt.Container) n += antalKnappar((java.awt.Container) k);
    }
    return n;
  }

  @Test
  void startaProgrammet() {
    OptApplet.main(new String[0]);
    OptToolbar meny = null;
    for (Frame f : Frame.getFrames())
      if (f instanceof OptToolbar && f.isShowing()) meny = (OptToolbar) f;
    assertNotNull(meny);
    OptToolbar m = meny;
    assertEquals("Meny, Opti-bää 2006 Swing (version 20061116)", m.getTitle());
    assertEquals(15, Gui.läs(() -> antalKnappar(m)));
    assertTrue(m.fodertabell.isShowing());
    assertEquals(13, m.fodertabell.tabell.getRowCount());
    // Row 12 is the last of the 13 rows in the default feed table.
    assertEquals("Mineralfoder 2", m.fodertabell.tabell.getValueAt(12, 0).toString());
    assertTrue(m.behov.isShowing());
    assertTrue(m.optknapp.isEnabled());
    assertTrue(m.fodertabell.tabell.getActionForKeyStroke(CTRL_C) instanceof ExcelAdapter);
  }

  @Test
  void startaSomApplet() {
    OptApplet applet = Gui.läs(() -> { OptApplet a = new OptApplet(); a.init(); return a; });
    Gui.klickaOchVänta(applet, "Starta programmet");
    OptToolbar meny = applet.opttoolbar;
    assertNotNull(meny);
    assertFalse(meny.isApplication());
    for (String saknas : new String[]{"Spara fodertabell", "Ladda begränsningar",
        "Spara fodertabellen som HTML-fil (som kan skrivas ut)", "Optimera tillsammans via nätet"})
      assertNull(Gui.knapp(meny, saknas), saknas);
    assertEquals(6, Gui.läs(() -> antalKnappar(meny)));
    assertFalse(meny.fodertabell.tabell.getActionForKeyStroke(CTRL_C) instanceof ExcelAdapter);

    Gui.klickaOchVänta(meny, "Optimera");
    // In a fresh applet session, the first result window is stored under the key "1".
    Optimera resultat = (Optimera) meny.optimeringsfönster.get("1");
    assertTrue(Gui.texter(resultat).contains("Foderstaten ger:"));
    assertNull(Gui.knapp(resultat, "Spara som HTML-fil (för utskrift)"));
  }

  @Test
  void stängMenynStängerAllaFönster() {
    OptApplet applet = Gui.läs(() -> { OptApplet a = new OptApplet(); a.init(); return a; });
    Gui.klickaOchVänta(applet, "Starta programmet");
    OptToolbar meny = applet.opttoolbar;
    Gui.klickaOchVänta(meny, "Optimera");
    // References are taken before closing, because afterwards applet.opttoolbar is expected to be
    // null.
    Fodertabell ft = meny.fodertabell;
    Behov behov = meny.behov;
    Optimera resultat = (Optimera) meny.optimeringsfönster.get("1");
    assertTrue(resultat.isShowing());

    Gui.stäng(meny);
    assertFalse(meny.isDisplayable());
    assertFalse(ft.isDisplayable());
    assertFalse(behov.isDisplayable());
    assertFalse(resultat.isDisplayable());
    assertTrue(meny.optimeringsfönster.isEmpty());
    assertNull(applet.opttoolbar);
  }
}
