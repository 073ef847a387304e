/*
 * GUI tests that start the menu and run an optimization through the Gui helpers, then read the
 * result window. One test checks the HTML report on the standard data. One checks the message
 * given when the requirements cannot be met. One checks that input errors are reported before any
 * result window opens.
 */
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class OptimeraTest {
  @AfterEach
  void stäng() { Gui.stängAlla(); }

  @Test
  void optimeraStandarddata() {
    OptToolbar meny = Gui.starta(true);
    Gui.klickaOchVänta(meny, "Optimera");
    // Exactly one result window is expected for one run on fresh data.
    assertEquals(1, meny.optimeringsfönster.size());
    Optimera resultat = (Optimera) meny.optimeringsfönster.elements().nextElement();
    assertTrue(resultat.isShowing());
    String r = resultat.r.toString();
    assertTrue(r.contains("Optimering för får med vikt 70kg och tillägg Inget"));
    assertTrue(r.contains("<td>Pris</td> <td align=right>0,85</td>"), r);
    assertTrue(r.contains("<tr><td>Bete</td><td>0,15</td><td>0,68</td>"), r);
    assertTrue(r.contains("<tr><td>Ensilage 1</td><td>0,34</td><td>1,05</td>"), r);
    assertTrue(r.contains("<tr><td>Halm</td><td>0,19</td>"), r);
    assertTrue(r.contains("<tr><td>Havre</td><td>0,28</td>"), r);
    assertTrue(r.contains("<tr><td>Expro</td><td>0,01</td>"), r);
    // Ej valt foder: ingen mängd men en marginal
    assertTrue(r.contains("<tr><td>Hö</td><td>,</td><td>,</td><td>0,44</td>"), r);
    assertTrue(r.contains("<tr><td>Energi</td><td align=right>9,60</td>"), r);
    String etiketter = Gui.texter(resultat);
    assertTrue(etiketter.contains("Foderstaten ger:"));
    assertTrue(etiketter.contains("0.85"));
  }

  @Test
  void omöjligaKravGerMeddelande() {
    OptToolbar meny = Gui.starta(true);
    Gui.påEdt(() -> {
      // The auto button is clicked before the first limit is raised to 100, and the test expects
      // this limit to make the problem infeasible.
      meny.behov.auto.doClick();
      meny.behov.tabbegränsningar[0][0].setText("100");
    });
    Gui.klickaOchVänta(meny, "Optimera");
    // Result windows are looked up by the string form of meny.key, so a window still exists here
    // even though no feed plan is shown.
    Optimera resultat = (Optimera) meny.optimeringsfönster.get("" + meny.key);
    String etiketter = Gui.texter(resultat);
    assertTrue(etiketter.contains("kraven på blandingen är för hårt ställda."), etiketter);
    assertFalse(etiketter.contains("Foderstaten ger:"));
  }

  @Test
  void dublettOchFelaktigaTalStopparKörningen() {
    OptToolbar meny = Gui.starta(true);
    Gui.påEdt(() -> meny.fodertabell.tabell.setValueAt("Bete", 1, 0));
    Gui.klicka(meny, "Optimera");
    assertTrue(Gui.svaraOk().contains("Fodernamnet 'Bete' är med mer än en gång"));
    // The duplicate is undone so that the next run fails only on the non-numeric limit.
    Gui.påEdt(() -> meny.fodertabell.tabell.setValueAt("Hö", 1, 0));

    Gui.påEdt(() -> meny.behov.tabbegränsningar[1][0].setText("tio"));
    Gui.klicka(meny, "Optimera");
    // The expected message shows that tabbegränsningar[1][0] is the SmbRp (g) Min cell.
    assertTrue(Gui.svaraOk().contains("SmbRp (g) Min är inte ett giltigt decimaltal"));
    Gui.påEdt(() -> {});
    // Neither rejected run may leave a result window behind, and the optimize button must be
    // enabled again.
    assertTrue(meny.optimeringsfönster.isEmpty());
    assertTrue(meny.optknapp.isEnabled());
  }
}
