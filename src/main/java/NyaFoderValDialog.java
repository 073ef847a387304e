/*
 * Shows the given feed names in a multi-select list and, when one of two buttons is pressed,
 * stores the chosen row indices in indexs for the caller. Being modal and shown in its
 * constructor, it returns control to the caller only after a button hides it or the window is
 * closed.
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

/**
 generiekt dialogruta till att välja foderindex(?)
 */
class NyaFoderValDialog extends JDialog implements ActionListener {
    
    /**
     * Starts empty, so closing the window without pressing a button leaves a zero-length result.
     */
    int[] indexs = new int[0];
    OptToolbar optToolbar;
    JList list;
    
    
    NyaFoderValDialog(OptToolbar optToolbar, String[] foder) {
        
        super(optToolbar,"Välj foder att lägga till",true);
        addWindowListener(new WindowAdapter() {
            public void windowClosing ( WindowEvent e ) {
                hide();
                dispose();
            }
        });
        
        
        PanelTavla tavla = new PanelTavla();
        tavla.c.anchor = GridBagConstraints.WEST;
        
        
        list = new JList(foder);
        list.setSelectionMode( ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        JScrollPane scroll_list = new JScrollPane(list);
        scroll_list.setPreferredSize( new Dimension(350,430) );
        
        
        tavla.c.gridwidth = 2;
        tavla.platsln(  new JLabel("Markera foder.")  );
        tavla.c.gridwidth = 1;
        tavla.platsln(  scroll_list );
        
        JButton knapp_1 = new JButton("Lägg till markerade foder");
        knapp_1.addActionListener(this);
        JButton knapp_2 = new JButton("Lägg till alla foder, utom de som är markerade");
        knapp_2.addActionListener(this);
        
        tavla.platsln(knapp_1);
        tavla.plats(knapp_2);
        
        getContentPane().add(tavla);
        
        pack();
        setLocation(30,30);
        show();
        
    }
    
    public void actionPerformed(ActionEvent e) {
        String kommand = e.getActionCommand();
        
        if( kommand.equals("Lägg till markerade foder")) {
            // The marked indices in ascending order, or an empty array if nothing is marked.
            indexs = list.getSelectedIndices();
            hide();
        }
        // Builds the complement of the selection. With five feeds and rows 1 and 3 marked, indexs
        // becomes 0, 2, 4 in ascending order; marking every row gives an empty result.
        if( kommand.equals("Lägg till alla foder, utom de som är markerade")) {
            Vector tmp = new Vector();
            for( int i=0;i<list.getModel().getSize();++i) {
                if( !list.isSelectedIndex(i))
                    tmp.addElement(i+"");
            }
            indexs = new int[tmp.size()];
            for(int i=0;i<indexs.length;++i)
                indexs[i] = Integer.parseInt( (String) tmp.elementAt(i));
            
            
            hide();
        }
        
    }
    
}
