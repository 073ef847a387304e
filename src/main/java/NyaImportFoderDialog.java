/*
 * Lets the user choose which feeds to import. It lists the given feed names in a ten-row
 * multi-select list, and its buttons store either the marked indices or all unmarked ones in
 * indexs. The modal dialog shows itself in the constructor, so the caller reads indexs once the
 * constructor returns, after a button or the window close has hidden it. The wait cursor on
 * optToolbar is shown while the indices are gathered.
 */
import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.List;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;

/**
 generiekt dialogruta till att välja foderindex(?)
 */
class NyaImportFoderDialog extends Dialog implements ActionListener {
    
    /**
     * Empty by default, which is the result if the window is closed without pressing a button.
     */
    int[] indexs = new int[0];
    OptToolbar optToolbar;
    List list;
    
    
    NyaImportFoderDialog(OptToolbar optToolbar, String[] foder) {
        
        super(optToolbar,"Välj foder att importera",true);
        addWindowListener(new WindowAdapter() {
            public void windowClosing ( WindowEvent e ) {
                hide();
                dispose();
            }
        });
        
        this.optToolbar = optToolbar;
        
        PanelTavla tavla = new PanelTavla();
        tavla.c.anchor = GridBagConstraints.WEST;
        
        
        // Ten visible rows, with multiple selection allowed.
        list = new List(10,true);
        for(int i=0;i<foder.length;++i)
            list.add( foder[i]);
            
            tavla.c.gridwidth = 2;
            // These labels only inform the user; the dialog returns whatever is marked without
            // counting it.
            tavla.platsln(  new JLabel("Filen innehöll fler än 100 foder.")  );
            tavla.platsln(  new JLabel("Max 100 foder kan importeras.")  );
            tavla.platsln(  new JLabel("Markera foder för import.")  );
            tavla.c.gridwidth = 1;
            tavla.platsln(  list );
            
            JButton knapp_1 = new JButton("Importera markerade foder");
            JButton knapp_2 = new JButton("Importera alla foder, utom de som är markerade");
            knapp_1.addActionListener(this);
            knapp_2.addActionListener(this);
            
            tavla.platsln(knapp_1);
            tavla.plats(knapp_2);
            
            add(tavla);
            
            pack();
            setLocation(30,30);
            show();
            
    }
    
    public void actionPerformed(ActionEvent e) {
        String kommand = e.getActionCommand();
        
        if( kommand.equals("Importera markerade foder")) {
            optToolbar.peka_vänta();
            
            indexs = list.getSelectedIndexes();
            
            optToolbar.peka_vanligt();
            
            hide();
        }
        
        // Collects every unmarked index in ascending order. With four items and item 2 marked, the
        // result is 0, 1, 3.
        if( kommand.equals("Importera alla foder, utom de som är markerade")) {
            optToolbar.peka_vänta();
            
            Vector tmp = new Vector();
            for( int i=0;i<list.getItemCount();++i) {
                if( !list.isIndexSelected(i))
                    tmp.addElement(i+"");
            }
            indexs = new int[tmp.size()];
            for(int i=0;i<indexs.length;++i)
                indexs[i] = Integer.parseInt( (String) tmp.elementAt(i));
            
            optToolbar.peka_vanligt();
            
            hide();
        }
    }
    
}
