/*
 * Builds the window where the diet's nutrient limits are entered: a weight choice, a supplement
 * choice, an auto checkbox and a grid of min, max and fix fields for six nutrients plus a
 * forage-share row. Every action on the combo boxes or checkbox runs räkna, which, in auto mode,
 * fills min and max from the maintenance table for the weight plus the supplement table for the
 * chosen type. updateData later turns the non-empty fields into Begransning and KvotBegransning
 * arrays in the Datalager. toText and toHtml export the grid, and upp/ner move focus between its
 * rows.
 */
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/* 
  Klassen används för att få in samtliga rutor med begränsningar för dieten
 */

class Behov extends Fonster implements FlyttaIRutnat,ActionListener, ChangeListener{
  Datalager datalager;
  /**
   * Indexed [nutrient row][0=min, 1=max, 2=fix], with rows in rowname order.
   */
  SifferFalt [][]tabbegränsningar;
  SifferFalt [][]tabkvotbegränsningar;
  Hashtable foderbegräsningar;
  JScrollPane scroller;
  /**
   * Entry 0 is blank so colname[1+j] labels field column j.
   */
  final String []colname={"","Min","Max","Fix"};
  final int MIS=-9999;
  final String []rowname={"Energi (MJ)","SmbRp (g)","AAT (g)","PBV","Ca (g)","P (g)"};
  int BEGRÄSNING=1;
  OptToolbar optToolbar;
  JComboBox vikt,typ;
  JCheckBox auto;
  /**
   * Controls that are enabled only while auto is checked.
   */
  JComponent [] komponenter;

  // Underhållsbehov per viktklass (Energi, SmbRp, AAT, Ca, P)
	final double [][]underhåll = { {6.3,51.0,42.0,3.2,2.5},
	{7.4,58.0,50.0,3.4,2.6},{8.5,63.0,57.0,3.5,2.7},{9.6,69.0,64.0,3.7,2.8},
	{10.6,75.0,71.0,3.8,2.9},{11.5,80.0,77.0,3.9,3.0},{12.5,85.0,83.0,4.0,3.0} };
  

	// Tillägg per typ av tillägg (Energi, SmbRp, AAT, Ca, P)
	final double [][]tillägg = { 	{0,0,0,0,0},{4,35,20,0.9,0.8},{8,80,60,1.6,1.3},
						{5,50,30,0.9,0.8},{11,140,105,2.2,1.8},{12,145,120,7.6,6},
						{19,200,170,10.8,8.6},{22,250,210,12.8,10.6},
						{18,225,190,12,9.6},{26,300,250,16,12.6},{6.3,145,120,3,2},
						{3.8,50,30,0,0} };
   
		Behov(Datalager datalager,OptToolbar optToolbar) {
     super("Näringsbehov och begränsningar");
     this.datalager=datalager;
     this.optToolbar=optToolbar;
     c.anchor=GridBagConstraints.WEST;
     // Tillägg eller inget
     PanelTavla pt = new PanelTavla();
     pt.c.anchor=GridBagConstraints.WEST;
     pt.plats(new JLabel("Fårets vikt (kg)"));
     vikt=new JComboBox();
     // Seven weights, 40 to 100 kg, whose positions match the seven rows of underhåll; index 3
     // selects 70 kg.
     for(int i=40;i<=100;i+=10)vikt.addItem(""+i);
     vikt.setSelectedIndex(3);
     vikt.addActionListener(this);
     pt.platsln(vikt);
     pt.plats(new JLabel("Typ av tillägg"));
     String []tillagg={"Inget",
     "6 v före lamning <2 lamm/tacka",
     "2 v före lamning <2 lamm/tacka",
     "6 v före lamning >=2 lamm/tacka",
     "2 v före lamning >=2 lamm/tacka",
    "Digivning medeltillväxt 1 lamm",
    "Digivning medeltillväxt 2-3 lamm",
    "Digivning medel tillväxt 3-4 lamm",
    "Digivning hög tillväxt 1-2 lamm",
    "Digivning hög tillväxt 2-4 lamm",
  "Avelsbagge","Flushing"};
      typ=new JComboBox();
  
     // The twelve choices line up with the twelve rows of tillägg; "Inget" at index 0 uses the
     // all-zero row.
     for(int i=0;i<tillagg.length;i++) typ.addItem(tillagg[i]);
     typ.setSelectedIndex(0);
     typ.addActionListener(this);
     pt.platsln(typ);
    platsln(pt);
    
    komponenter= new JComponent[2];
    komponenter[0]=typ;
    komponenter[1]=vikt;

    auto=new JCheckBox("Uppdatera begränsningar automatiskt",true);
    auto.addActionListener(this);
    platsln(auto);
    
     
     PanelTavla pt2 = new PanelTavla();
     pt2.c.insets=new Insets(1,1,1,1);
     pt2.c.gridwidth=1;
     pt2.plats(new JLabel(""));
     pt2.plats(new JLabel("Min"));
     pt2.plats(new JLabel("Max"));
     pt2.platsln(new JLabel("Fix"));
     pt2.c.anchor=GridBagConstraints.WEST;
     tabbegränsningar=new SifferFalt[rowname.length][3];
     for(int i=0;i<rowname.length;i++){
       pt2.plats(new JLabel(rowname[i]));
       for(int j=0;j<3;j++) {
         // Passes the row and column, the same x and y that upp and ner take.
         tabbegränsningar[i][j]=new SifferFalt(this,i,j,BEGRÄSNING,4,rowname[i]+" "+colname[1+j],true);
         pt2.plats(tabbegränsningar[i][j]);
       }
       pt2.ny_rad();
     }
     tabkvotbegränsningar=new SifferFalt[1][3];
     pt2.plats(new JLabel("Grovfoderandel (0-1)"));
     for(int i=0;i<3;i++){
         // Uses row number rowname.length (6), one past the nutrient rows, so upp from this row
         // moves focus to the last nutrient row.
         tabkvotbegränsningar[0][i]=new SifferFalt(this,rowname.length,i,BEGRÄSNING,4,"Ca/P-kvot "+colname[1+i],true);
         pt2.plats(tabkvotbegränsningar[0][i]);
     }
       pt2.ny_rad();
       
     c.gridwidth=2;
     platsln(pt2);
     // Fills the default limits before pack and show, so the window opens with values for 70 kg
     // and no supplement.
     räkna();
     pack();
     setLocation(90,1);
     show();
   }
   
   public void actionPerformed(ActionEvent e){
   	räkna();
   }

  public void stateChanged(ChangeEvent e){
  	räkna();
  }
   
   public void rensa(){
   	for(int i=0;i<tabbegränsningar.length;i++)
       for(int j=0;j<3;j++) tabbegränsningar[i][j].setText("");
   }

	void ställInAktivaPassivaKomponenter(){
		for(int n=0;n<komponenter.length;n++)komponenter[n].setEnabled(auto.isSelected());
	}   
   
  void räkna(){
    ställInAktivaPassivaKomponenter();
    // In manual mode the fields are left as the user typed them.
    if(!auto.isSelected()) return;
    // Clears only the nutrient grid; the ratio row is overwritten explicitly below.
    rensa();
  	int vt=vikt.getSelectedIndex();
  	int typng=typ.getSelectedIndex();
  	// Rader i tabellen för Energi, SmbRp, AAT, Ca och P
  	int[]index={0,1,2,4,5,6};
  	double[]maxfaktor={1.1,1.2,1.2,1.15,1.15};
  	for(int i=0;i<index.length-1;i++){
  		// Example: 70 kg with no supplement gives an energy min of 9.6 and a max of 1.1×9.6=10.56,
  		// shown as 10.6.
  		tabbegränsningar[index[i]][0].setText(""+avrunda(underhåll[vt][i]+tillägg[typng][i]));
  		tabbegränsningar[index[i]][1].setText(""+avrunda(maxfaktor[i]*(underhåll[vt][i]+tillägg[typng][i])));
  	}
  	// PBV (1-30 g)
  	tabbegränsningar[3][0].setText("1");
  	tabbegränsningar[3][1].setText("30");
  	// Grovfoderandel
  	tabkvotbegränsningar[0][0].setText("0.70");
  	tabkvotbegränsningar[0][1].setText("");
  	tabkvotbegränsningar[0][2].setText("");
  }
  
  /**
   * Rounds to one decimal with Math.round, so 10.56 becomes 10.6 and 10.55 becomes 10.6.
   */
  double avrunda(double tal){
  	return Math.round(tal*10.0)/10.0;
  }
   
  boolean updateData(){
    try{
      // Namnet på beskrivningen av detta foder
      datalager.optimeringsbeskrivning="";
      if(auto.isSelected()) datalager.optimeringsbeskrivning=
          "Optimering för får med vikt "+vikt.getSelectedItem()+"kg och tillägg "+
			typ.getSelectedItem();
      Vector temp=new Vector();
      for(int i=0;i<tabbegränsningar.length;i++) { 
        // A non-empty fix field takes precedence, and that row's min and max are then ignored.
        if(tabbegränsningar[i][2].getText().trim().length()>0) { 
        	// Row i maps to feed-table column i+3, e.g. PBV row 3 to column 6 and P row 5 to
        	// column 8.
        	temp.addElement(new Begransning(i+3,Begransning.FIX,tabbegränsningar[i][2].getData()));
        } else {
          if (tabbegränsningar[i][0].getText().trim().length()>0 )  
          	temp.addElement(new Begransning(i+3,Begransning.MIN,tabbegränsningar[i][0].getData()));
          if (tabbegränsningar[i][1].getText().trim().length()>0) 
          	temp.addElement(new Begransning(i+3,Begransning.MAX,tabbegränsningar[i][1].getData()));
        }
      }
      // The nutrient limits are stored before the ratio row is parsed, so a number error in the
      // ratio row returns false after begränsningar has already been replaced.
      datalager.begränsningar=new Begransning[temp.size()];
      temp.copyInto(datalager.begränsningar);
      Vector temp2=new Vector();
      for(int i=0;i<tabkvotbegränsningar.length;i++) { 
        if(tabkvotbegränsningar[i][2].getText().trim().length()>0) { 
        	// 2 and 9 are the positions of "Grf" and "Vikt" in bparametrar.
        	temp2.addElement(new KvotBegransning(2,9,KvotBegransning.FIX,new Double(tabkvotbegränsningar[i][2].getText().trim())));
        } else {
          if (tabkvotbegränsningar[i][0].getText().trim().length()>0 )  
          	temp2.addElement(new KvotBegransning(2,9,KvotBegransning.MIN,new Double(tabkvotbegränsningar[i][0].getText().trim())));
          if (tabkvotbegränsningar[i][1].getText().trim().length()>0) 
          	temp2.addElement(new KvotBegransning(2,9,KvotBegransning.MAX,new Double(tabkvotbegränsningar[i][1].getText().trim())));
        }
      }
      datalager.kvotbegränsningar=new KvotBegransning[temp2.size()];
      temp2.copyInto(datalager.kvotbegränsningar);
      return true;
    }catch(NumberFormatException e) { return false; }
  }
   
  /**
   * Writes one "name;type;value" line with CRLF for each field, 18 nutrient lines followed by
   * three Grfandel lines.
   */
  String toText(){
    String s="";
    String typ[]={"min","max","fix"};
    for(int i=0;i<rowname.length;i++){
      for(int j=0;j<3;j++) {
        s+=rowname[i]+";"+typ[j]+";"+tabbegränsningar[i][j].getText()+"\r\n";
      }
    }
    for(int j=0;j<3;j++) {
      s+="Grfandel;"+typ[j]+";"+tabkvotbegränsningar[0][j].getText()+"\r\n";
    }    
    return s;
  }
   
  /**
   * Stamps the current date, then writes the nutrient grid with decimal points turned into commas;
   * the ratio row is not included.
   */
  String toHtml(){
    String s="<html>",typ[]={"min","max","fix"};
    s+=new Date().toString()+"<p>";
    s+="<table border><tr><td>Parameter</td><td>Min</td><td>Max</td><td>Fix</td></tr>";
    for(int i=0;i<rowname.length;i++){
      s+="<tr><td>"+rowname[i]+"</td>";
      for(int j=0;j<3;j++) {
        s+="<td>"+tabbegränsningar[i][j].getText().replace('.',',')+"</td>";
      }
      s+="</tr>";
    }
    return s;
  }
  public void upp(int x,int y,int i){
    // x is the row and y the column of tabbegränsningar; the first row has nowhere to go.
    if(x>0) tabbegränsningar[x-1][y].requestFocus();
  }  
    
  public void ner(int x,int y,int i){
    // From the last nutrient row, or the ratio row (x=6), focus does not move down.
    if(x<tabbegränsningar.length-1)tabbegränsningar[x+1][y].requestFocus();
  }
}
