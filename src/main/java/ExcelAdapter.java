/*
 * Binds Ctrl+C and Ctrl+V on a table to copy its selected block to the system clipboard as
 * tab-separated lines, and to paste such text back starting at the top-left selected cell. The
 * constructor registers this one listener for both keystrokes, and actionPerformed tells them
 * apart by the command string, so the names given at registration must match the checks below.
 */
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.KeyStroke;

/**
 * Copy-paste mellan tabellen och systemets urklipp i samma form som ett kalkylprogram använder:
 * tab mellan celler och radbrytning efter varje rad.
 */
class ExcelAdapter implements ActionListener {
  JTable tabell;
  JFrame fönster;

  ExcelAdapter(JTable tabell, JFrame fönster) {
    this.tabell = tabell;
    this.fönster = fönster;
    KeyStroke kopiera = KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_DOWN_MASK, false);
    KeyStroke klistra = KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_DOWN_MASK, false);
    // WHEN_FOCUSED makes both shortcuts act only while the table itself holds keyboard focus.
    tabell.registerKeyboardAction(this, "Kopiera", kopiera, JComponent.WHEN_FOCUSED);
    tabell.registerKeyboardAction(this, "Klistra in", klistra, JComponent.WHEN_FOCUSED);
  }

  public void actionPerformed(ActionEvent e) {
    Clipboard urklipp = Toolkit.getDefaultToolkit().getSystemClipboard();
    int[] rader = tabell.getSelectedRows();
    int[] kolumner = tabell.getSelectedColumns();
    // Paste anchors at the first selected row and column, so with no selection neither action does
    // anything.
    if (rader.length == 0 || kolumner.length == 0) return;

    if (e.getActionCommand().equals("Kopiera")) {
      StringBuffer sb = new StringBuffer();
      for (int i = 0; i < rader.length; i++) {
        for (int j = 0; j < kolumner.length; j++) {
          if (j > 0) sb.append("\t");
          sb.append(tabell.getValueAt(rader[i], kolumner[j]).toString());
        }
        sb.append("\n");
      }
      StringSelection innehåll = new StringSelection(sb.toString());
      urklipp.setContents(innehåll, innehåll);
    }

    if (e.getActionCommand().equals("Klistra in")) {
      String text;
      try {
        text = (String) urklipp.getData(DataFlavor.stringFlavor);
      } catch (Exception ex) {
        // Urklippet innehåller ingen text
        return;
      }
      // split drops trailing empty strings, so a final newline adds no row; rows or columns past
      // the table edge are skipped, never added, so pasting two lines at the last of 13 rows
      // writes only the first.
      String[] textrader = text.split("\n");
      for (int i = 0; i < textrader.length; i++) {
        // Tomma celler behåller sin plats, därför -1
        String[] celler = textrader[i].replace("\r", "").split("\t", -1);
        for (int j = 0; j < celler.length; j++) {
          // Column j of line i lands at the first selected row plus i and the first selected
          // column plus j, whatever else is selected.
          int rad = rader[0] + i, kolumn = kolumner[0] + j;
          if (rad < tabell.getRowCount() && kolumn < tabell.getColumnCount())
            tabell.setValueAt(celler[j], rad, kolumn);
        }
      }
      fönster.repaint();
    }
  }
}
