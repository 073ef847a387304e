/*
 * Shows a modal dialog in which the user marks feeds from the toolbar's feed list and picks one of
 * two buttons. One button takes the marked rows and the other takes every row that is not marked.
 * Either way the chosen row indices go into indexs and the dialog hides. Because the dialog is
 * modal, the show() call at the end of the constructor returns only after that hide, so indexs is
 * ready when construction finishes.
 */
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

class RaderaFoderDialog extends JDialog implements ActionListener {
  /**
   * Stays an empty array if the window is closed without pressing a button, so closing yields no
   * indices.
   */
  int[] indexs = new int[0];
  JList list;
  OptToolbar optToolbar;
  RaderaFoderDialog(OptToolbar optToolbar) {
    super(optToolbar, "Ta bort foder", true);
    this.addWindowListener
    (new WindowAdapter() {
       public void windowClosing(WindowEvent e) {
         hide();
         dispose();
       }
     }
         );
    PanelTavla p = new PanelTavla();
    p.c.anchor = GridBagConstraints.WEST;
    this.optToolbar = optToolbar;
    list = new JList(optToolbar.datalager.foder);
    // Multiple-interval selection lets the user mark any set of rows, not just one contiguous
    // block.
    list.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    JScrollPane sp = new JScrollPane(list);
    sp.setPreferredSize(new Dimension(350, 430));
    p.c.gridwidth = 2;
    p.platsln(new JLabel("Markera foder."));
    p.c.gridwidth = 1;
    p.platsln(sp);
    JButton knapp = new JButton("Ta bort markerde foder");
    knapp.addActionListener(this);
    p.platsln(knapp);
    JButton k3 = new JButton("Ta bort alla foder, utom de som är markerade");
    k3.addActionListener(this);
    p.platsln(k3);
    this.getContentPane().add(p);
    this.pack();
    this.setLocation(30, 30);
    this.show();
  }
  public void actionPerformed(ActionEvent e) {
    String actionCommand = e.getActionCommand();
    // A button's action command defaults to its label, so these strings must match the button
    // texts exactly.
    if (actionCommand.equals("Ta bort markerde foder")) {
      indexs = list.getSelectedIndices();
      hide();
    }
    if (actionCommand.equals("Ta bort alla foder, utom de som är markerade")) {
      // Collects every unmarked row index. With four rows and rows 1 and 3 marked, indexs becomes
      // {0, 2}.
      Vector slist = new Vector();
      // om index inte finns i valda indexer, skapa en lista på dessa index
      for (int i = 0; i < list.getModel().getSize(); i++) {
        if (!list.isSelectedIndex(i))
          slist.addElement("" + i);
      }
      indexs = new int[slist.size()];
      for (int i = 0; i < indexs.length; i++) {
        indexs[i] = Integer.parseInt( (String) slist.elementAt(i));
      }
      hide();
    }
  }
}
