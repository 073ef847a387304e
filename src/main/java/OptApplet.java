/*
 * Starts the program either as an applet or as an application. The applet shows a start button,
 * while main starts directly. Both open the single OptToolbar through visaToolbar, which creates
 * it once and afterwards only shows it again, until avsluta disposes it and clears the reference
 * so the next start builds a new one.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.UIManager;

public class OptApplet extends JApplet implements ActionListener {
    
    OptToolbar opttoolbar;
    
    /**
     * Set true only by main. When it is false, file features such as loading feeds from another
     * feed table are not offered.
     */
    boolean application = false;
    
    public void init() {
        JButton b = new JButton("Starta programmet");
        b.addActionListener(this);
        getContentPane().add(b);
    }
    
    void avsluta() {
        if( opttoolbar != null) {
            opttoolbar.hide();
            opttoolbar.dispose();
            opttoolbar = null;
        }
    }
    
    void visaToolbar() {
        
        if( opttoolbar != null ) {
            opttoolbar.show();
        } else {
            opttoolbar = new OptToolbar(this);
        }
    }
    
    public void actionPerformed(ActionEvent ae) {
        if( ae.getActionCommand().equals("Starta programmet") ) {
            visaToolbar();
        }
    }
    
    
    public static void main(String[] args) {
        
        // defaultlook and feel anv, metal
        if( args.length > 0) {
            try {
                if( args[0].equals("systemlook" ) )
                    UIManager.setLookAndFeel( UIManager.getSystemLookAndFeelClassName() );
                if( args[0].equals("motiflook" ) )
                    UIManager.setLookAndFeel( "com.sun.java.swing.plaf.motif.MotifLookAndFeel" );
            } catch (Exception exc) {}
        }
        
        System.out.println("Meny, Opti-bää 2006 Swing (version 20061116)");
        OptApplet optapplet = new OptApplet();
        optapplet.application = true;
        optapplet.visaToolbar();
    }
    
}
