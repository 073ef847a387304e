/*
 * After a save, asks whether to open the saved file in one of three listed desktop programs and,
 * on Ja, starts the chosen one with the file path as its single argument. Program paths come from
 * one of three tables. The lines of sokvag.txt in the working directory are used when that file
 * could be read and its first line is not empty. Otherwise the first built-in table is used, and
 * if starting from it throws an IOException, the second built-in table is tried. The dialog is
 * modal and shows itself in the constructor, and both buttons close and dispose it.
 */
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

class OppnaFIilenIOfficeProgram extends Dialog implements ActionListener {
    
    /**
     * Display names. Index i here matches index i in each path table and in radios.
     */
    String[] program = {"Microsoft Excel", "Microsoft Word", "Microsoft Internet Explorer"};
    String[] sokvagar = {
        "\"C:\\Program\\Microsoft Office\\Office\\excel.exe\"",
        "\"C:\\Program\\Microsoft Office\\Office\\winword.exe\"",
        "\"C:\\Program\\Internet Explorer\\IEXPLORE.EXE\""
    };
    String[] sokvagarXP = {
        "\"C:\\Program\\Microsoft Office\\Office10\\excel.exe\"",
        "\"C:\\Program\\Microsoft Office\\Office10\\winword.exe\"",
        "\"C:\\Program\\Internet Explorer\\IEXPLORE.EXE\""
    };
    /**
     * Stays three empty strings when sokvag.txt can't be read, which makes startaProgram use the
     * built-in tables.
     */
    String[] sokvagarFlex = {"", "", ""};
    
    JRadioButton radios[];
    
    String fil;
    
    OppnaFIilenIOfficeProgram(Frame parent,String fil) {
        super( parent,true);
        
        addWindowListener(new WindowAdapter() {
            public void windowClosing ( WindowEvent e ) {
                hide();
                dispose();
            }
        });
        
        this.fil = fil;
        
        // kolla riktiga sökvägar i textfilen
        try {
            File file = new File(System.getProperty("user.dir"), "sokvag.txt");
            FileReader fr = new FileReader(file);
            BufferedReader br = new BufferedReader(fr);
            String tmp;
            StringBuffer ut = new StringBuffer("");
            while ((tmp = br.readLine())!=null ) {
                ut.append(tmp.trim()+"\n");
            }
            br.close();fr.close();
            // Each trimmed line of the file becomes one path, with line i used for program i.
            sokvagarFlex = (ut.toString()).split("\n");
            
        } catch (Exception e ) {}
        
        PanelTavla panelTavla = new PanelTavla();
        panelTavla.c.anchor = GridBagConstraints.WEST;
        panelTavla.c.insets = new Insets(5,5,5,5);
        
        panelTavla.c.gridwidth = 2;
        panelTavla.platsln( new JLabel("Vill du _försöka_ öppna filen som nyss sparades i något av följande program?"));
        
        ButtonGroup g = new ButtonGroup();
        radios = new JRadioButton[ program.length];
        for( int i=0;i<program.length;++i) {
            // The first program is preselected, and the group keeps one choice, so Ja finds a
            // selected program.
            radios[i] = new JRadioButton(program[i],i==0);
            g.add( radios[i]);
            panelTavla.platsln( radios[i] );
        }
        panelTavla.c.anchor = GridBagConstraints.EAST;
        panelTavla.c.gridwidth = 1;
        JButton b = new JButton("Ja");
        b.addActionListener(this);
        panelTavla.plats( b );
        b = new JButton("Nej");
        b.addActionListener(this);
        panelTavla.platsln( b );
        
        add(panelTavla);
        pack();
        show();
    }
    
    
    public void actionPerformed(ActionEvent e) {
        String kommand = e.getActionCommand();
        if(kommand.equals("Ja")) {
            // Starts at most one program. The dialog is hidden and disposed after the loop whether
            // or not the start succeeded.
            for(int i=0;i<radios.length;++i)
                if( radios[i].isSelected()) {
                    startaProgram(i);
                    break;
                }
                hide();
                dispose();
        }
        if(kommand.equals("Nej")) {
            hide();
            dispose();
        }
    }
    
    void startaProgram(int val) {
        // Only the first line decides whether the file-based paths are used, and the decision
        // applies to every program.
        if( sokvagarFlex[0].length() > 0 ) {
            System.out.println("Använder egendefinerde sökvägar");
            try {
                String[] command_2 = new String[2];
                command_2[0] = sokvagarFlex[val];
                command_2[1] = fil;
                Runtime runtime = Runtime.getRuntime();
                runtime.exec(command_2);
            } catch (Exception ex) {
                System.out.println("Kunde inte stata programmet " + program[val] + " med filen " + fil);
                System.out.println(ex);
            }
            
        } else {
            try {
                String[] command = new String[2];
                command[0] = sokvagar[val];
                command[1] = fil;
                Runtime runtime = Runtime.getRuntime();
                runtime.exec(command);
            } catch( IOException ioe) { // försök med sökvägarna för Office10
                try {
                    String[] command_2 = new String[2];
                    command_2[0] = sokvagarXP[val];
                    command_2[1] = fil;
                    Runtime runtime = Runtime.getRuntime();
                    runtime.exec(command_2);
                } catch (Exception ex) {
                    System.out.println("Kunde inte stata programmet " + program[val] + " med filen " + fil);
                    System.out.println(ex);
                }
                
            } catch (Exception ex) { // kunde inte starta programmet
                System.out.println("Kunde inte stata programmet " + program[val] + " med filen " + fil);
                System.out.println(ex);
            }
        }
    }
    
}
