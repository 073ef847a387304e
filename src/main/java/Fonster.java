/*
 * A JFrame whose content pane holds one PanelTavla; the layout methods forward to that panel, and
 * two helpers switch the pointer between the wait and default cursors.
 */
import java.awt.Component;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JComponent;
import javax.swing.JFrame;

/** JFrame med PanelTavla
*
*/
public class Fonster extends JFrame {
	PanelTavla pt = new PanelTavla();
	/**
	 * Refers to the same GridBagConstraints object as the panel, so changes made through it are
	 * seen by the panel.
	 */
	GridBagConstraints c = pt.c;

	public Fonster(String titel) {
		super(titel);
		getContentPane().add(pt);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				// Closing hides and disposes only this frame; nothing here ends the application.
				hide();
				dispose();
			}
		});
	} // Fonster

	// *************** PanelTavla metoder

	public void plats(JComponent c) {
		pt.plats(c);
	}

	public void platsln(JComponent c) {
		pt.platsln(c);
	}

	public void platsln(JComponent c, int bredd) {
		pt.platsln(c, bredd);
	}

	public void plats(Component c) {
		pt.plats(c);
	}

	public void platsln(Component c) {
		pt.platsln(c);
	}

	public void platsln(Component c, int bredd) {
		pt.platsln(c, bredd);
	}

	public void ny_rad() {
		pt.ny_rad();
	}

	// *************** Övriga metoder

	public void peka_vänta() {
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
	}

	public void peka_vanligt() {
		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}

} // Fonster
