/*
 * Checks the menu's save and load commands against real files in a temporary folder: results, the
 * feed table and limits written as HTML, and the feed table, limits and feed-portion limits
 * written as semicolon text and read back. Each test opens a fresh menu, answers the file chooser
 * through Gui.väljFil and then compares file contents or table state. The failure cases check the
 * message shown and that nothing changes or opens. All windows are disposed after every test.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JTable;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FilTest {
  @TempDir
  Path mapp;

  @AfterEach
  void stäng() { Gui.stängAlla(); }

  static String läs(File f) throws Exception {
    return Files.readString(f.toPath());
  }

  @Test
  void sparaResultatSomHtmlOchÖppnaIProgram() throws Exception {
    // Each of three lines of sokvag.txt in the working directory is set to the script, and finally
    // deletes the file again.
    File sokvag = new File(System.getProperty("user.dir"), "sokvag.txt");
    File skript = mapp.resolve("program.sh").toFile();
    File öppnad = mapp.resolve("oppnad.txt").toFile();
    // The script writes its first argument to oppnad.txt, which shows the test which path the
    // program passed when asked to open the file.
    Files.writeString(skript.toPath(), "#!/bin/sh\necho \"$1\" > " + öppnad + "\n");
    skript.setExecutable(true);
    Files.writeString(sokvag.toPath(), skript + "\n" + skript + "\n" + skript + "\n");
    try {
      OptToolbar meny = Gui.starta(true);
      Gui.klickaOchVänta(meny, "Optimera");
      // The result window is looked up in optimeringsfönster under the string form of meny.key.
      Optimera resultat = (Optimera) meny.optimeringsfönster.get("" + meny.key);
      Gui.klicka(resultat, "Spara som HTML-fil (för utskrift)");
      // No extension is given, yet the asserts read resultat.html, so the save adds .html.
      Gui.väljFil(new File(mapp.toFile(), "resultat"));
      // After saving, a dialog asks whether to open the file; it is kept to answer once the HTML
      // has been checked.
      OppnaFIilenIOfficeProgram fråga = (OppnaFIilenIOfficeProgram) Gui.dialog(OppnaFIilenIOfficeProgram.class);
      File html = mapp.resolve("resultat.html").toFile();
      String innehåll = läs(html);
      assertTrue(innehåll.startsWith("<html>"));
      assertTrue(innehåll.endsWith("</html>"));
      assertTrue(innehåll.contains("<td>Pris</td> <td align=right>0,85</td>"));

      Gui.klicka(fråga, "Ja");
      // The script runs as a separate process, so the test polls until its output file has
      // content.
      Gui.väntaTills("programmet startat", () -> öppnad.exists() && öppnad.length() > 0);
      assertEquals(html.getPath(), läs(öppnad).trim());
    } finally {
      sokvag.delete();
    }
  }

  @Test
  void fodertabellOchBegränsningarSomHtml() throws Exception {
    OptToolbar meny = Gui.starta(true);
    Gui.klicka(meny, "Spara fodertabellen som HTML-fil (som kan skrivas ut)");
    Gui.väljFil(mapp.resolve("foder.html").toFile());
    Gui.klicka(Gui.dialog(OppnaFIilenIOfficeProgram.class), "Nej");
    String foder = läs(mapp.resolve("foder.html").toFile());
    assertTrue(foder.contains("<td>Pris</td><td>ts</td>"));
    assertTrue(foder.contains("<tr><td>Hö</td><td align=right>1,31</td>"));

    Gui.klicka(meny, "Spara begränsningarna som HTML-fil (som kan skrivas ut)");
    Gui.väljFil(mapp.resolve("behov").toFile());
    Gui.klicka(Gui.dialog(OppnaFIilenIOfficeProgram.class), "Nej");
    String behov = läs(mapp.resolve("behov.html").toFile());
    assertTrue(behov.contains("<tr><td>Energi (MJ)</td><td>9,6</td><td>10,6</td><td></td></tr>"));

    // En fil som inte kan skrivas ger ett felmeddelande och ingen fråga om att öppna den
    Gui.klicka(meny, "Spara fodertabellen som HTML-fil (som kan skrivas ut)");
    // A path under a folder that does not exist makes the write fail.
    Gui.väljFil(mapp.resolve("saknas").resolve("foder.html").toFile());
    assertEquals("Filen kunde inte sparas.", Gui.svaraOk());
    assertFalse(Gui.visas(OppnaFIilenIOfficeProgram.class));
  }

  @Test
  void sparaOchLaddaFodertabell() throws Exception {
    OptToolbar meny = Gui.starta(true);
    JTable t = meny.fodertabell.tabell;
    Gui.påEdt(() -> t.setValueAt("0,7", 0, 4));
    String före = Gui.läs(() -> meny.fodertabell.toText(false));
    Gui.klicka(meny, "Spara fodertabell");
    File fil = mapp.resolve("tabell.txt").toFile();
    Gui.väljFil(fil);
    Gui.väntaTills("sparad", fil::exists);
    // Lines end in CRLF; a header starting with "# " plus the 13 feed rows gives 14.
    String[] rader = läs(fil).split("\r\n");
    assertTrue(rader[0].startsWith("# "));
    assertTrue(rader[0].endsWith(";Pris;ts;Grf;Energi;SmbRp;AAT;PBV;Ca;P"));
    // The price entered as 0,7 with a comma is saved as 0.7.
    assertEquals("Bete;0.7;0.22;1.0;10.5;150.0;78.0;36.0;5.5;3.0", rader[1]);
    assertEquals(14, rader.length);

    Gui.påEdt(() -> {
      meny.fodertabell.tabell.setValueAt("Annat", 0, 0);
      meny.fodertabell.tabell.setValueAt("9", 2, 4);
    });
    Gui.klicka(meny, "Ladda fodertabell");
    Gui.väljFil(fil);
    // Loading installs a new JTable, so a changed instance shows the load has finished.
    Gui.väntaTills("laddad", () -> meny.fodertabell.tabell != t);
    // Both edits made after saving are undone, so the text matches the saved state.
    assertEquals(före, Gui.läs(() -> meny.fodertabell.toText(false)));
    assertEquals("Bete", meny.fodertabell.tabell.getValueAt(0, 0).toString());

    // En fil som inte är en fodertabell lämnar tabellen orörd
    File fel = mapp.resolve("fel.txt").toFile();
    Files.writeString(fel.toPath(), "rubrik\nbara;text\n");
    JTable laddad = meny.fodertabell.tabell;
    Gui.klicka(meny, "Ladda fodertabell");
    Gui.väljFil(fel);
    assertEquals("Filen kunde inte laddas. Var det verkligen en rktigt fodertabellsfil?", Gui.svaraOk());
    // A failed load keeps the same table object and all 13 feeds.
    assertSame(laddad, meny.fodertabell.tabell);
    assertEquals(13, meny.datalager.foder.length);
  }

  @Test
  void sparaOchLaddaBegränsningar() throws Exception {
    OptToolbar meny = Gui.starta(true);
    Behov behov = meny.behov;
    Gui.påEdt(() -> behov.tabbegränsningar[3][2].setText("5"));
    Gui.klicka(meny, "Spara begränsningar");
    File fil = mapp.resolve("gränser.txt").toFile();
    Gui.väljFil(fil);
    Gui.väntaTills("sparad", fil::exists);
    String innehåll = läs(fil);
    // Each limit is saved as name;kind;value in min, max, fix order, with nothing after the last
    // semicolon for an empty field.
    assertTrue(innehåll.startsWith("Energi (MJ);min;9.6\r\nEnergi (MJ);max;10.6\r\nEnergi (MJ);fix;\r\n"));
    assertTrue(innehåll.contains("PBV;fix;5\r\n"));
    assertTrue(innehåll.endsWith("Grfandel;min;0.70\r\nGrfandel;max;\r\nGrfandel;fix;\r\n"));

    // Changing the weight first means the loaded values must override the presets; auto turning
    // off marks that the load ran.
    Gui.påEdt(() -> behov.vikt.setSelectedIndex(0));
    Gui.klicka(meny, "Ladda begränsningar");
    Gui.väljFil(fil);
    Gui.väntaTills("laddad", () -> !behov.auto.isSelected());
    assertEquals("9.6", Gui.läs(() -> behov.tabbegränsningar[0][0].getText()));
    assertEquals("5", Gui.läs(() -> behov.tabbegränsningar[3][2].getText()));
    assertEquals("0.70", Gui.läs(() -> behov.tabkvotbegränsningar[0][0].getText()));

    // With the requirements window closed, both load and save refuse with the same message.
    Gui.stäng(behov);
    Gui.klicka(meny, "Ladda begränsningar");
    assertTrue(Gui.svaraOk().startsWith("För att spara eller ladda behov måste behovsfönstret vara öppet."));
    Gui.klicka(meny, "Spara begränsningar");
    assertTrue(Gui.svaraOk().startsWith("För att spara eller ladda behov måste behovsfönstret vara öppet."));
  }

  @Test
  void sparaOchLaddaFodergivabegränsningar() throws Exception {
    OptToolbar meny = Gui.starta(true);
    Gui.påEdt(() -> {
      JTable t = meny.fodertabell.tabell;
      t.setValueAt("0.5", 0, 1);
      t.setValueAt("2", 1, 2);
      t.setValueAt("0,3", 3, 3);
    });
    Gui.klicka(meny, "Spara fodergivabegränsningar");
    File fil = mapp.resolve("givor.txt").toFile();
    Gui.väljFil(fil);
    Gui.väntaTills("sparad", fil::exists);
    // Only filled cells are saved: columns 1, 2 and 3 give min, max and fix, and 2 and 0,3 come
    // out as 2.0 and 0.3.
    assertEquals("Bete;min;0.5\r\nHö;max;2.0\r\nHalm;fix;0.3\r\n", läs(fil));

    Gui.påEdt(() -> meny.fodertabell.rensaBortFodergivabegränsningar());
    Gui.klicka(meny, "Ladda fodergivabegränsningar");
    Gui.väljFil(fil);
    // Waits on the last of the saved cells before checking the others.
    Gui.väntaTills("laddad", () -> meny.fodertabell.tabell.getValueAt(3, 3).toString().length() > 0);
    JTable t = meny.fodertabell.tabell;
    assertEquals("0.5", t.getValueAt(0, 1).toString());
    assertEquals("2.0", t.getValueAt(1, 2).toString());
    assertEquals("0.3", t.getValueAt(3, 3).toString());
    assertEquals("", t.getValueAt(0, 2).toString());
  }
}
