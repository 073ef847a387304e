/*
 * Exercises the feed table window: editing cells and the messages for bad values, copy and paste
 * through the system clipboard, adding feeds blank or from another table file, deleting and
 * reordering feeds, and which feeds and limits updateData passes on. Each test starts a fresh
 * menu, acts on the event thread through Gui, and compares cells, the table model and the data
 * store. All windows are disposed after each test.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FodertabellTest {
  @TempDir
  Path mapp;

  @AfterEach
  void stäng() { Gui.stängAlla(); }

  /**
   * Reads a cell as text on the event thread.
   */
  static String cell(OptToolbar meny, int rad, int kolumn) {
    return Gui.läs(() -> meny.fodertabell.tabell.getValueAt(rad, kolumn).toString());
  }

  @Test
  void redigeraCeller() {
    OptToolbar meny = Gui.starta(true);
    Fodertabell ft = meny.fodertabell;
    JTable t = ft.tabell;

    Gui.påEdt(() -> {
      // A press and release inside cell (2, 7) selects it, and aktuellCell then shows that feed's
      // name, the column's description and its unit.
      Rectangle r = t.getCellRect(2, 7, false);
      for (int id : new int[]{MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED})
        t.dispatchEvent(new MouseEvent(t, id, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK,
            r.x + 2, r.y + 2, 1, false, MouseEvent.BUTTON1));
    });
    assertEquals("Foder: Ensilage 1,   Beskrivning: Energi,   Enhet: MJ/kg ts / kg foder",
        Gui.läs(() -> ft.aktuellCell.getText()));

    Gui.påEdt(() -> {
      t.setValueAt("Rågvete", 1, 0);
      t.setValueAt("10,5", 1, 7);
    });
    // Each model cell also holds its row's feed name, so renaming row 1 shows up in the cell at
    // column 7.
    assertEquals("Rågvete", ft.fodertabellModell.getTabcellAt(1, 7).getFodernamn());
    assertTrue(Gui.läs(() -> ft.updateData()));
    // Table column 7 maps to index 3 of a data row, and 10,5 with a comma is stored as 10.5.
    assertEquals("Rågvete", meny.datalager.foder[1]);
    assertEquals(10.5, meny.datalager.data[1][3]);

    // A value that is not a number opens a modal message, so the edit is queued with senare and
    // answered here; Optimera repeats the same message.
    Gui.senare(() -> t.setValueAt("mycket", 0, 7));
    assertEquals("Värdet för Bete, Energi är inte ett giltigt decimaltal.", Gui.svaraOk());
    Gui.klicka(meny, "Optimera");
    assertEquals("Värdet för Bete, Energi är inte ett giltigt decimaltal.", Gui.svaraOk());

    Gui.påEdt(() -> t.setValueAt("10.5", 0, 7));
    // A negative value in column 2 gets its own message, and Optimera then opens no result window.
    Gui.senare(() -> t.setValueAt("-1", 0, 2));
    assertEquals("Värdet för Bete, max inblandning i foderstat får inte vara negativt.", Gui.svaraOk());
    Gui.klicka(meny, "Optimera");
    Gui.svaraOk();
    // An empty task on the event thread lets queued work finish before optimeringsfönster is
    // checked.
    Gui.påEdt(() -> {});
    assertTrue(meny.optimeringsfönster.isEmpty());
  }

  /** Markerar ett block som en dragning med musen gör: händelserna kommer när båda är satta. */
  static void markera(JTable t, int rad0, int kol0, int rad1, int kol1) {
    // Holding both selection models in adjusting mode makes listeners see only the final block,
    // not the single cell chosen first.
    Gui.påEdt(() -> {
      ListSelectionModel rader = t.getSelectionModel(), kolumner = t.getColumnModel().getSelectionModel();
      rader.setValueIsAdjusting(true);
      kolumner.setValueIsAdjusting(true);
      t.changeSelection(rad0, kol0, false, false);
      t.changeSelection(rad1, kol1, false, true);
      rader.setValueIsAdjusting(false);
      kolumner.setValueIsAdjusting(false);
    });
  }

  @Test
  void kopieraOchKlistraIn() throws Exception {
    OptToolbar meny = Gui.starta(true);
    JTable t = meny.fodertabell.tabell;
    // Rows 0 to 1, columns 4 to 5 copy as two lines, cells split by a tab and each line ended by a
    // newline.
    markera(t, 0, 4, 1, 5);
    Gui.tangent(t, InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_C);
    assertEquals("0.6\t0.22\n1.31\t0.84\n",
        Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));

    // Sista raden: den andra kopierade raden hamnar utanför tabellen
    markera(t, 12, 4, 12, 4);
    Gui.tangent(t, InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_V);
    assertEquals("0.6", cell(meny, 12, 4));
    assertEquals("0.22", cell(meny, 12, 5));
    // The count staying 13 shows that paste never adds rows.
    assertEquals(13, t.getRowCount());

    Gui.påEdt(() -> Toolkit.getDefaultToolkit().getSystemClipboard()
        .setContents(new StringSelection("\t2,5\r\n"), null));
    markera(t, 3, 1, 3, 1);
    Gui.tangent(t, InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_V);
    // The leading tab leaves column 1 empty, the CR is removed, and 2,5 reads back as 2.5.
    assertEquals("", cell(meny, 3, 1));
    assertEquals("2.5", cell(meny, 3, 2));
  }

  @Test
  void läggTillNyaFoder() {
    OptToolbar meny = Gui.starta(true);
    Gui.klicka(meny, "Lägg till foder till fodertabellen");
    NyaFoderDialog d = (NyaFoderDialog) Gui.dialog(NyaFoderDialog.class);
    // Index 2 of the count box adds three feeds, taking the table from 13 to 16 rows.
    Gui.påEdt(() -> d.c.setSelectedIndex(2));
    Gui.klicka(d, " OK ");
    Gui.väntaTills("16 rader", () -> meny.fodertabell.tabell.getRowCount() == 16);
    for (int rad = 13; rad < 16; rad++)
      assertTrue(cell(meny, rad, 0).startsWith("Nytt foder "));
    assertEquals(16, meny.datalager.foder.length);
    // Data column 0 holds the price, and a new feed starts at 0.
    assertEquals(0.0, meny.datalager.data[15][0]);
  }

  @Test
  void läggTillFoderFrånAnnanTabell() throws Exception {
    File fil = mapp.resolve("annan.txt").toFile();
    Files.writeString(fil.toPath(), "# rubrik;Pris;ts;Grf;Energi;SmbRp;AAT;PBV;Ca;P\r\n"
        + "Klöver;1.1;0.2;1.0;9.0;120.0;70.0;20.0;12.0;3.0\r\n"
        + "Lusern;1.2;0.25;1.0;9.5;150.0;75.0;30.0;14.0;3.1\r\n");
    OptToolbar meny = Gui.starta(true);
    Gui.klicka(meny, "Lägg till foder till fodertabellen");
    NyaFoderDialog d = (NyaFoderDialog) Gui.dialog(NyaFoderDialog.class);
    // En fil som inte kan läsas erbjuder inte den förra filens foder
    Gui.klicka(d, "Lägg till foder från annan fodertabell");
    Gui.väljFil(fil);
    Gui.stäng(Gui.dialog(NyaFoderValDialog.class));
    File fel = mapp.resolve("fel.txt").toFile();
    Files.writeString(fel.toPath(), "rubrik\nbara;text\n");
    Gui.klicka(d, "Lägg till foder från annan fodertabell");
    Gui.väljFil(fel);
    assertTrue(Gui.svaraOk().startsWith("Det gick inte att ladda filen."));
    assertFalse(Gui.visas(NyaFoderValDialog.class));
    assertEquals(13, meny.datalager.foder.length);

    Gui.klicka(d, "Lägg till foder från annan fodertabell");
    Gui.väljFil(fil);
    NyaFoderValDialog val = (NyaFoderValDialog) Gui.dialog(NyaFoderValDialog.class);
    // Index 1 is Lusern; it becomes row 13 with energy 9.5 in table column 7 and price 1.2 in data
    // column 0.
    Gui.påEdt(() -> val.list.setSelectedIndex(1));
    Gui.klicka(val, "Lägg till markerade foder");
    Gui.väntaTills("14 rader", () -> meny.fodertabell.tabell.getRowCount() == 14);
    assertEquals("Lusern", cell(meny, 13, 0));
    assertEquals("9.5", cell(meny, 13, 7));
    assertEquals(1.2, meny.datalager.data[13][0]);
  }

  @Test
  void taBortFoder() {
    OptToolbar meny = Gui.starta(true);
    Gui.klicka(meny, "Ta bort foder från fodertabellen");
    RaderaFoderDialog d = (RaderaFoderDialog) Gui.dialog(RaderaFoderDialog.class);
    // Removing indices 0 and 2 leaves Hö and Halm as the first two rows, and the data rows shift
    // with them.
    Gui.påEdt(() -> d.list.setSelectedIndices(new int[]{0, 2}));
    Gui.klicka(d, "Ta bort markerde foder");
    Gui.väntaTills("11 rader", () -> meny.fodertabell.tabell.getRowCount() == 11);
    assertEquals("Hö", cell(meny, 0, 0));
    assertEquals("Halm", cell(meny, 1, 0));
    assertEquals(1.31, meny.datalager.data[0][0]);

    Gui.klicka(meny, "Ta bort foder från fodertabellen");
    RaderaFoderDialog d2 = (RaderaFoderDialog) Gui.dialog(RaderaFoderDialog.class);
    Gui.påEdt(() -> d2.list.setSelectedIndex(1));
    // On the shortened list index 1 is Halm, the only feed kept.
    Gui.klicka(d2, "Ta bort alla foder, utom de som är markerade");
    Gui.väntaTills("1 rad", () -> meny.fodertabell.tabell.getRowCount() == 1);
    assertArrayEquals(new String[]{"Halm"}, meny.datalager.foder);
  }

  @Test
  void ändraOrdning() {
    OptToolbar meny = Gui.starta(true);
    Gui.klicka(meny, "Ändra ordningen på foder i fodertabellen");
    AndraPlatsPaFoderDialog d = (AndraPlatsPaFoderDialog) Gui.dialog(AndraPlatsPaFoderDialog.class);
    Gui.påEdt(() -> d.list.setSelectedIndex(2));
    // Moving index 2 up swaps Ensilage 1 and Hö, and each row's values move with its name.
    Gui.klicka(d, "Flytta markerat foder uppåt");
    Gui.klicka(d, "OK");
    Gui.väntaTills("ny ordning", () -> meny.fodertabell.tabell.getValueAt(1, 0).toString().equals("Ensilage 1"));
    assertEquals("Hö", cell(meny, 2, 0));
    assertEquals("1.31", cell(meny, 2, 4));
    assertEquals("Ensilage 1", meny.datalager.foder[1]);
    assertEquals(1.0, meny.datalager.data[1][0]);
  }

  @Test
  void optimeringUtelämnarFoderMedMaxEllerFixNoll() {
    OptToolbar meny = Gui.starta(true);
    Fodertabell ft = meny.fodertabell;
    Gui.påEdt(() -> {
      // Max 0 in column 2 and fix 0 in column 3 drop Bete and Hö, leaving 11 feeds; Halm then sits
      // at index 1, which its max limit of type -1 refers to.
      ft.tabell.setValueAt("0", 0, 2);
      ft.tabell.setValueAt("0", 1, 3);
      ft.tabell.setValueAt("0", 2, 1);
      ft.tabell.setValueAt("2", 3, 2);
    });
    assertTrue(Gui.läs(() -> ft.updateData(false)));
    assertEquals(11, meny.datalager.foder.length);
    assertEquals("Ensilage 1", meny.datalager.foder[0]);
    // Min 0 lagras inte, max 2 för Halm gör det
    assertEquals(1, meny.datalager.foderBegransning.length);
    assertEquals(-1, meny.datalager.foderBegransning[0].typ);
    assertEquals(1, meny.datalager.foderBegransning[0].foderindex);

    // With true all 13 feeds are kept and three limits stored, the min of 0 still left out.
    assertTrue(Gui.läs(() -> ft.updateData(true)));
    assertEquals(13, meny.datalager.foder.length);
    assertEquals(3, meny.datalager.foderBegransning.length);
  }
}
