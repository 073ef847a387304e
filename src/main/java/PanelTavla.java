/*
 * Lays out components row by row with one shared GridBagLayout constraint object c. plats adds a
 * component with the current constraints, and platsln also calls ny_rad, which increments ypos and
 * stores it in c.gridy. Changes callers make to c, such as anchor or insets, persist for every
 * later component until changed again.
 */
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class PanelTavla extends JPanel {
	
	public int ypos;
	GridBagLayout g;
	GridBagConstraints c;

	public PanelTavla(){
	    ypos=0;
		g =  new GridBagLayout();
		c = new GridBagConstraints();
		setLayout(g);
		c.insets=new Insets(3,3,3,3);
	}

	
	public void plats(JComponent jComponent){
		g.setConstraints(jComponent,c); 
		add(jComponent);	
	}
	
	
	public void plats(JComponent jComponent,Font f){
		jComponent.setFont(f);
		g.setConstraints(jComponent,c); 
		add(jComponent);	
	}

	public void platsln(JComponent jComponent){
		plats(jComponent); ny_rad();
	}
	
	/**
	 * The width applies to this component only; gridwidth is then reset to 1, not to its earlier
	 * value.
	 */
	public void platsln(JComponent jComponent,int bredd){
		c.gridwidth=bredd;
		platsln(jComponent);
		c.gridwidth=1;
	}

	public void platsln(JComponent jComponent,int bredd,Font f){
		c.gridwidth=bredd;
		jComponent.setFont(f);
		platsln(jComponent);
		c.gridwidth=1;
	}
	
	
	public void ny_rad(){
		c.gridy=++ypos;
	}
	
	
	public void plats(Component component){
		g.setConstraints(component,c); 
		add(component);	
	}
	
	
	public void plats(Component component,Font f){
		component.setFont(f);
		g.setConstraints(component,c); 
		add(component);	
	}
	
	
	public void platsln(Component component){
		plats(component); ny_rad();
	}
	
	public void platsln(Component component,int bredd){
		c.gridwidth=bredd;
		platsln(component);
		c.gridwidth=1;
	}
	
	
	
	
	
}
