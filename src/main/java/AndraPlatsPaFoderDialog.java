/*
 * Shows every feed name from optToolbar.datalager.foder in a modal list and lets the user move the
 * selected feed one step up or down. Each move swaps two neighbouring entries in the list model
 * and the same two entries in index, so index always tells which original row now sits at each
 * position. OK copies index into indexs and hides the dialog. Closing the window instead leaves
 * indexs as the empty array, so a caller can tell a cancelled dialog by its zero length.
 */
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/* 
  Klassen används för att ändra plats på foder i listan
 */

class AndraPlatsPaFoderDialog extends JDialog implements ActionListener{
  /**
   * index[p] is the original row of the feed now shown at position p; it starts as 0,1,2,… and is
   * only ever permuted.
   */
  int[] index;
  /**
   * Stays empty unless OK is pressed; this is the result a caller reads after the modal show() in
   * the constructor returns.
   */
  int[] indexs=new int[]{};
  JList list;
  DefaultListModel listmodel;
  JButton upp,ner;
  OptToolbar optToolbar;
  AndraPlatsPaFoderDialog(OptToolbar optToolbar) {
    super(optToolbar,"Ändra plats på foder i fodertabellen",true);
    this.addWindowListener(new WindowAdapter(){
    	public void windowClosing(WindowEvent w){
	  AndraPlatsPaFoderDialog.this.hide();
	  AndraPlatsPaFoderDialog.this.dispose();
    	}
      });
      
    
    PanelTavla pt = new PanelTavla();
    pt.c.anchor=GridBagConstraints.WEST;
    this.optToolbar=optToolbar;
    listmodel = new DefaultListModel();
    index=new int[optToolbar.datalager.foder.length];
    for (int i=0; i<optToolbar.datalager.foder.length; i++) {
      listmodel.addElement(optToolbar.datalager.foder[i]);
      index[i]=i;
    }
    list = new JList(listmodel);
    list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    JScrollPane s1=new JScrollPane(list);
    s1.setPreferredSize(new Dimension(350,430));
    pt.c.gridwidth = 2;
    pt.platsln(new JLabel("Markera ett foder."));
    pt.platsln(s1);
    upp=new JButton("Flytta markerat foder uppåt");
    ner=new JButton("Flytta markerat foder nedåt");
    upp.addActionListener(this);
    ner.addActionListener(this);
    pt.platsln(upp);
    pt.platsln(ner);
    pt.c.anchor=GridBagConstraints.EAST;
    JButton btn = new JButton("OK");
    btn.addActionListener(this);
    
    pt.platsln(btn);
    getContentPane().add(pt);
    pack();
    setLocation(30,30);
    // The dialog is modal, so this call blocks until hide() runs, either from OK or from window
    // closing.
    show();
  }
  
  /**
   * Swaps only the displayed entries; actionPerformed swaps index separately in the same step so
   * the two stay aligned.
   */
  private void swap(int a, int b) {
    Object aObject = listmodel.getElementAt(a);
    Object bObject = listmodel.getElementAt(b);
    listmodel.set(a,bObject);
    listmodel.set(b, aObject);
  }

  public void actionPerformed(ActionEvent e) {
    String s = e.getActionCommand();
    // A JButton's action command defaults to its label, so these comparisons depend on the button
    // texts set in the constructor.
    if (s.equals("Flytta markerat foder uppåt")||s.equals("Flytta markerat foder nedåt")) {
      int i=list.getSelectedIndex();
      if (i == -1) {
        //Ingenting blev markerat
        return;
      }
      if (s.equals("Flytta markerat foder uppåt")) {
        if (i == 0) {
          //Redan överst i listan
          return;
        }
        swap(i, i-1);
        list.setSelectedIndex(i-1);
        list.ensureIndexIsVisible(i-1);
	// Example: feeds A,B,C with index {0,1,2}; moving C up (i=2) gives A,C,B and index {0,2,1},
	// the order Datalager.bytOrdningPåFoder reads, where new row i takes old row index[i].
	int tmp=index[i-1];
	index[i-1]=index[i];
	index[i]=tmp;
	list.setSelectedIndex(i-1);

      } else if (s.equals("Flytta markerat foder nedåt")) {
        // Guards the last position, so an item at the bottom stays put instead of swapping past
        // the end.
        if (i+1 >= list.getModel().getSize()) {
          //Redan nedersta i listan
          return;
        }
        swap(i, i+1);
        list.setSelectedIndex(i+1);
        list.ensureIndexIsVisible(i+1);
	int tmp=index[i+1];
	index[i+1]=index[i];
	index[i]=tmp;
      }
      return;
    }

    if (s.equals("OK")) {
      // Shares the array rather than copying it.
      indexs=index;
      hide(); 
    }
    return;
  }
}
