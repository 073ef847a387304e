/*
 * Drives the requirements and limits window through a freshly started menu and checks its fields.
 * The tests cover preset values that follow the weight and type choices, manual entry once auto is
 * clicked, Enter on an empty field, arrow-key focus moves, how updateData turns fields into stored
 * limits, and where a loaded list of limit lines ends up in the grid. Every read and write goes
 * through the event thread, and all windows are disposed after each test.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Dialog;
import java.awt.event.KeyEvent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class BehovTest {
  @AfterEach
  void stäng() { Gui.stängAlla(); }

  /**
   * Reads the text of one field in the grid tabbegränsningar on the event thread.
   */
  static String fält(Behov behov, int rad, int kolumn) {
    return Gui.läs(() -> behov.tabbegränsningar[rad][kolumn].getText());
  }

  @Test
  void behovOchBegränsningar() {
    OptToolbar meny = Gui.starta(true);
    Gui.klickaOchVänta(meny, "Näringsbehov och begränsningar");
    Behov behov = meny.behov;
    assertTrue(behov.isShowing());
    assertEquals("9.6", fält(behov, 0, 0));
    assertEquals("10.6", fält(behov, 0, 1));
    assertEquals("0.70", Gui.läs(() -> behov.tabkvotbegränsningar[0][0].getText()));

    // Changing weight index or type replaces the preset values, which the following asserts
    // compare against fixed expected numbers.
    Gui.påEdt(() -> behov.vikt.setSelectedIndex(4));
    assertEquals("2.9", fält(behov, 5, 0));
    Gui.påEdt(() -> behov.vikt.setSelectedIndex(6));
    assertEquals("12.5", fält(behov, 0, 0));
    assertEquals("13.8", fält(behov, 0, 1));
    Gui.påEdt(() -> behov.typ.setSelectedIndex(1));
    assertEquals("16.5", fält(behov, 0, 0));
    assertEquals("3.8", fält(behov, 5, 0));

    // After auto is clicked the weight box is disabled, and a later type change leaves the typed
    // 20 in place.
    Gui.påEdt(() -> behov.auto.doClick());
    assertFalse(behov.vikt.isEnabled());
    Gui.påEdt(() -> {
      behov.tabbegränsningar[0][0].setText("20");
      behov.typ.setSelectedIndex(0);
    });
    assertEquals("20", fält(behov, 0, 0));

    // Ett tomt fält är ingen gräns: Enter där ger inget felmeddelande
    Gui.senare(() -> behov.tabbegränsningar[0][2].check());
    assertFalse(Gui.visas(Dialog.class));

    // Piltangenterna flyttar mellan fälten
    SifferFalt första = behov.tabbegränsningar[0][1];
    Gui.påEdt(() -> första.requestFocus());
    Gui.väntaTills("fokus", första::isFocusOwner);
    Gui.tangent(första, 0, KeyEvent.VK_DOWN);
    Gui.väntaTills("fokus nedåt", () -> behov.tabbegränsningar[1][1].isFocusOwner());
    Gui.tangent(behov.tabbegränsningar[1][1], 0, KeyEvent.VK_UP);
    Gui.väntaTills("fokus uppåt", första::isFocusOwner);
  }

  @Test
  void fixGårFöreMinOchMax() {
    OptToolbar meny = Gui.starta(true);
    Behov behov = meny.behov;
    Gui.påEdt(() -> behov.tabbegränsningar[0][2].setText("11"));
    // Row 0 already holds a min and a max; with a fix of 11 set, the store holds exactly one entry
    // for parameter 3 and it is the FIX, so fix replaces both.
    assertTrue(Gui.läs(() -> behov.updateData()));
    int energi = 0;
    for (Begransning b : meny.datalager.begränsningar) {
      if (b.parameterindex != 3) continue;
      energi++;
      assertEquals(Begransning.FIX, b.typ);
      assertEquals(11.0, b.begränsning);
    }
    assertEquals(1, energi);
    // SmbRp har min och max
    int smbrp = 0;
    for (Begransning b : meny.datalager.begränsningar) if (b.parameterindex == 4) smbrp++;
    assertEquals(2, smbrp);
    assertEquals(1, meny.datalager.kvotbegränsningar.length);
    assertEquals(KvotBegransning.MIN, meny.datalager.kvotbegränsningar[0].typ);
  }

  @Test
  void laddadeRaderHamnarPåRadIDelatMedTre() {
    OptToolbar meny = Gui.starta(true);
    Behov behov = meny.behov;
    String[] rader = new String[21];
    for (int i = 0; i < rader.length; i++) rader[i] = "x;typ;" + (i + 1);
    rader[4] = "x;max";         // tomt värde: raden hoppas över men räknas
    // The last three lines land in the single row of tabkvotbegränsningar, again in min, max, fix
    // order.
    rader[18] = "Grfandel;min;0.6";
    rader[19] = "Grfandel;max";
    rader[20] = "Grfandel;fix;0.8";
    Gui.påEdt(() -> meny.laddaBegränsningar(rader));
    // Loading switches auto off and leaves the weight box disabled.
    assertFalse(behov.auto.isSelected());
    assertFalse(behov.vikt.isEnabled());
    assertEquals("1", fält(behov, 0, 0));
    assertEquals("3", fält(behov, 0, 2));
    assertEquals("4", fält(behov, 1, 0));
    assertEquals("", fält(behov, 1, 1));
    assertEquals("6", fält(behov, 1, 2));
    assertEquals("18", fält(behov, 5, 2));
    assertEquals("0.8", Gui.läs(() -> behov.tabkvotbegränsningar[0][2].getText()));
    assertEquals("0.6", Gui.läs(() -> behov.tabkvotbegränsningar[0][0].getText()));
    assertEquals("", Gui.läs(() -> behov.tabkvotbegränsningar[0][1].getText()));
  }
}
