/*
 * Lets the user add new feeds to the feed table in one of two ways: pick a count from 1 to 99 and
 * press OK, which only records the count in antal for the caller to read, or, when running as an
 * application, load feeds from another feed table text file. The dialog is modal and shows itself
 * in the constructor, so the constructor returns only after the dialog is hidden. The file path
 * runs actionPerformed, then laddaFoderlista to fill foder and data, then NyaFoderValDialog to
 * pick rows. Finally it adds the chosen rows to optToolbar's datalager and rebuilds the shared
 * Fodertabell.
 */
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

class NyaFoderDialog extends JDialog implements ActionListener {
    
    /**
     * Count chosen with OK. It stays -1 when the window is closed or when feeds come from a file,
     * so a caller reading it after the constructor returns can tell that no count was picked.
     */
    int antal = -1;
    JComboBox c;
    OptToolbar optToolbar;
    
    /**
     * Parameter values and names from the last successful file load, where row i of data belongs
     * to name i. Both stay null until a file has parsed.
     */
    double[][] data = null;
    String[] foder = null;
    
    NyaFoderDialog(OptToolbar optToolbar) {
        
        super(optToolbar,"Nya foder",true);
        addWindowListener(new WindowAdapter() {
            public void windowClosing ( WindowEvent e ) {
                hide();
                dispose();
            }
        });
        
        
        PanelTavla tavla = new PanelTavla();
        
        this.optToolbar = optToolbar;
        
        c = new JComboBox();
        // The items are the strings 1 to 99 in order, so the selected index plus 1 is the count.
        for(int i=1;i<=99;++i) c.addItem(i+"");
        
        
        tavla.c.gridwidth = 4;
        tavla.c.anchor = GridBagConstraints.WEST;
        tavla.c.insets = new Insets(0,0,0,0);
        
        tavla.platsln(new JLabel(""));
        
        // File loading is offered only when running as an application; otherwise the extra
        // heading, the "eller:" label and the second button are left out.
        if( optToolbar.parent.application)
            tavla.platsln(new JLabel("Välj:"));
        tavla.c.gridwidth = 1;
        tavla.plats( new JLabel("Lägg till ") );
        tavla.plats(c);
        tavla.plats( new JLabel(" stycken nya foder.") );
        JButton b = new JButton(" OK ");
        b.addActionListener(this);
        tavla.platsln(b);
        
        if( optToolbar.parent.application) {
            tavla.c.gridwidth = 4;
            tavla.platsln( new JLabel("eller:"));
            b = new JButton("Lägg till foder från annan fodertabell");
            b.addActionListener(this);
            tavla.platsln( b );
        }
        
        tavla.platsln(new JLabel(""));
        
        getContentPane().add(tavla);
        
        pack();
        setLocation(30,30);
        show();
    }
    
    public void actionPerformed(ActionEvent e) {
        String kommand = e.getActionCommand();
        
        if(kommand.equals(" OK ")) {
            // Index 0 gives 1 feed and index 98 gives 99. Hiding the modal dialog lets the blocked
            // constructor return; the dialog is not disposed here.
            antal = 1+c.getSelectedIndex();
            hide();
        }
        
        if(kommand.equals("Lägg till foder från annan fodertabell")) {
            JFileChooser fc = new JFileChooser(System.getProperty("user.dir"));
            fc.setDialogTitle("Välj fodertabellsfil att lägga till foder från");
            FilFilter filter = new FilFilter();
            filter.addExtension("txt");
            fc.setFileFilter(filter);
            
            if( fc.showOpenDialog(this) != JFileChooser.APPROVE_OPTION)
                return;
            
            laddaFoderlista(fc);
            // foder is set only after a whole file parses and cleared when a load fails, so a failed
            // load here never reaches the selection dialog.
            if( foder == null) return;
            
            NyaFoderValDialog nfd = new NyaFoderValDialog(optToolbar,foder);
            // An empty index list means the selection dialog was closed or nothing was picked, and
            // this dialog then stays open for another try.
            if( nfd.indexs.length == 0)
                return;
            
            optToolbar.peka_vänta();
            
            hide();
            dispose();
            
            // The open feed table window is closed and built anew instead of updated, so the new
            // window shows the rows added to datalager below.
            if(optToolbar.fodertabell != null) {
                optToolbar.fodertabell.hide();
                optToolbar.fodertabell.dispose();
                optToolbar.fodertabell = null;
            }
            
            optToolbar.datalager.addFoder(nfd.indexs, foder, data);
            
            optToolbar.fodertabell = new Fodertabell(optToolbar.datalager);
            optToolbar.fodertabell.scrollaNed();
            
            optToolbar.peka_vanligt();
            
        }
        
    }
    
    
    /**
     * Reads the chosen file and drops its first line as a header. Each remaining trimmed line is
     * split on semicolons: field 0 is the feed name, and fields 1 to n are the n parameter values
     * of datalager, parsed as doubles, with any extra fields ignored. With three parameters the
     * line Korn;0.9;11;5 gives the name Korn and the values 0.9, 11 and 5.
     */
    void laddaFoderlista(JFileChooser fc) {
        try {
            File file = fc.getSelectedFile();
            FileReader fr = new FileReader(file);
            BufferedReader br = new BufferedReader(fr);
            String tmp;
            boolean skip = true;
            StringBuffer ut = new StringBuffer("");
            while ((tmp = br.readLine())!=null ) {
                if( skip) {skip=false;continue;}
                ut.append(tmp.trim()+"\n");
            }
            br.close();fr.close();
            
            String[] rader = optToolbar.split( ut.toString() ,"\n");
            // Array sizes come from the line count and the current parameter count, so each line
            // needs at least as many value fields as datalager has parameters.
            double[][] foder_data = new double[rader.length][optToolbar.datalager.parametrar.length];
            String[] foder_namn = new String[rader.length];
            for(int i=0;i<rader.length;++i) {
                // A line with too few fields or a non-number throws. The catch below shows an
                // error and clears foder, so an earlier file's feeds are not offered again.
                String[] delar = optToolbar.split( rader[i],";");
                foder_namn[i] = new String( delar[0] );
                for(int j=0;j<optToolbar.datalager.parametrar.length;++j)
                    foder_data[i][j] = ( new Double( delar[j+1].trim() ) ).doubleValue();
                
            }
            foder = foder_namn;
            data = foder_data;
            
        } catch(Exception e) {
            foder = null;
            System.out.println("Det gick inte ladda fodertabell" + e);
            JOptionPane.showMessageDialog(this, "Det gick inte att ladda filen. Var filen verkligen en fodertabellsfil?",
            "Fel", JOptionPane.ERROR_MESSAGE);
        }
    }
    
}
