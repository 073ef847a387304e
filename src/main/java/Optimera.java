/*
 * Builds a linear program from the feed and constraint data in Datalager, solves it with Simplex
 * and shows the resulting ration in a window, while writing the same tables as HTML into r. The
 * constructor fixes the order: zero the summed parameter values, run optimera to get the final
 * matrix, let setup render either an error message or the result tables, then pack, place and show
 * the window. Closing the window calls avsluta, which removes this window's key from OptToolbar.
 * The HTML in r can be saved through the button handled by actionPerformed.
 */
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileWriter;
import java.util.Date;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

class Optimera extends Fonster implements ActionListener {

    /**
     * Shared by all result windows: it numbers each title and, taken modulo 4, cascades the window
     * position.
     */
    static int nr = 1;

    Datalager datalager;
    double[] parametervärden;  //summerade parametervärden för foderstaten
    /**
     * This and valdaFoder are sized in setup to the count of feeds found among the final matrix's
     * row names.
     */
    double[] kgFoderGiva;
    OptApplet a;
    JScrollPane scrollPane;
    String[] valdaFoder;
    StringBuffer r = new StringBuffer(""); //används för att skriva ut resultat till htm(l)-fil
    String semi;
    /**
     * Filled by optimera with the parameter name of each parameter constraint, keyed by "y" plus
     * that constraint's index.
     */
    Hashtable slack2parameterMap;
    String key; //identifierar fönstret hos optToolbar när det stängs
    OptToolbar optToolbar;

    
    Optimera(Datalager d, OptApplet a, OptToolbar optToolbar, String key) throws CloneNotSupportedException{
        // The title uses nr before the increment, so the first window is "nr 1" and nr then
        // becomes 2.
        super("Resultat av optimering nr " + nr++);this.optToolbar=optToolbar; this.key=key;
    	this.a=a;
    	this.datalager=d;
        parametervärden = new double[ d.bparametrar.length];
        // Must run before setup, which adds each chosen feed's contribution into these sums.
        for(int i=0;i<parametervärden.length;i++)parametervärden[i]=0;
        c.anchor=c.WEST;
        Matris slutmatris = optimera();
        c.anchor=c.WEST;
        setup(slutmatris);
        pack();
        // nr is already incremented, so nr-1 is this window's number: window 1 gives (2-1)%4 = 1
        // and position (430, 25), window 4 gives 0 and (405, 10), so positions repeat every four
        // windows.
        this.setLocation(405+25*((nr-1)%4),10+15*((nr-1)%4));
        show();
        // Closing goes through avsluta so the toolbar drops this window's key before the window is
        // disposed.
        addWindowListener(new WindowAdapter() {
	        public void windowClosing(WindowEvent e) {
	        	avsluta();
	        }
 	    });
    }
    
    void avsluta(){
    	optToolbar.removeme(key);
    	this.hide(); this.dispose();
    }


    public void actionPerformed(ActionEvent e) {
    	
      // Matches the button text set in setup, so both strings must stay identical.
      if (e.getActionCommand().equals("Spara som HTML-fil (för utskrift)")) {
            JFileChooser jfc=new JFileChooser(System.getProperty("user.dir"));
            jfc.setDialogTitle("Spara optimeringsresultat");

            FilFilter filter = new FilFilter();
            filter.addExtension("html");
            jfc.setFileFilter(filter);
            int returVal = jfc.showSaveDialog(this);
            if(returVal!= jfc.APPROVE_OPTION)return;
            File file=jfc.getSelectedFile();
            // Appends ".html" whenever the toolbar reports another extension, so a plain name is
            // saved as name.html.
            if(!optToolbar.getExtension(file).equals("html"))
                file=new File(file.getPath()+".html");

            // r holds only body content, so the html tags are added here at save time.
            String out ="<html>"+r.toString()+ "</html>";
            // On a write failure skrivUtFil has already told the user, so nothing is opened.
            if(!skrivUtFil(out, file))return;
            new OppnaFIilenIOfficeProgram(this, file.getPath());

        }
    }




    void setup(Matris ma){
    	// The solver flags are checked in this order; the first one set shows its message and
    	// returns before any result table or HTML is built.
    	if(ma.obunden) {
            this.platsln(new JLabel("Lösning saknas eftersom optimeringen är obunden."));
            this.platsln(new JLabel("Kontrollera indata!"));
            return;
    	}
    	if(ma.max_antal_itterationer) {
            this.platsln(new JLabel("Dataproblem. Det går inte att hitta en optimal lösning eftersom"));
            this.platsln(new JLabel("eftersom max antal iterationer har öveskridits"));
            this.platsln(new JLabel("Det kan bero på att programmet räknat fel (avrundingsfel), eller"));
            this.platsln(new JLabel("på att optimeringsproblmet är för stort."));
            return;
    	}
        if(ma.omöjlig){
            this.platsln(new JLabel("Det går inte att hitta en optimal lösning eftersom"));
            this.platsln(new JLabel("kraven på blandingen är för hårt ställda."));
            return;
        }
        if(ma.avrundingsfel) {
            this.platsln(new JLabel("Data och matematikproblem. Det går inte att hitta en optimal lösning p.g.a."));
            this.platsln(new JLabel("avrundningsfel under beräkningens gång."));
            return;
        }
        // Called before any result is read from the matrix, including the price limits looked up
        // below.
        ma.känslighettsanalysera();

        PanelTavla resultatpanel = new PanelTavla();
        resultatpanel.c.anchor=resultatpanel.c.NORTHWEST;
        PanelTavla p2 = new PanelTavla();
       
        p2.c.insets=new Insets(0,0,0,0); p2.c.anchor=p2.c.WEST;
        p2.c.gridwidth=6;
        r.append(new Date().toString());
        // An empty description is reported as a run with non-standard values.
        if(datalager.optimeringsbeskrivning.length()==0){
            r.append("<p>Optimering med icke standardvärden.<p>");
            p2.platsln(new LitenLabel("Optimering med icke standardvärden."));
        }else{
            r.append("<p>"+datalager.optimeringsbeskrivning+"<p>");
            p2.platsln(new LitenLabel(datalager.optimeringsbeskrivning));
        }

        p2.c.gridwidth=1;
        String[] rubrik={"Foder","Mängd (kg ts)","Mängd (kg)","Marginal (kr)","Undre prisgräns (kr)","Övre prisgräns (kr)"};
        r.append("<table border><tr>");
        for(int i=0;i<rubrik.length;i++){
            p2.plats(new LitenLabel(rubrik[i]));
            r.append("<td>"+rubrik[i]+"</td>");
        }
        r.append("</tr>");
        p2.ny_rad();
        String antal;String marginal;
        int antalValdaFoder=0;
        // Counts feeds that occur as row names from row 1 on, since row 0 is the objective row
        // named "Z".
        for(int i=0;i<datalager.foder.length;i++){
        	for(int i2=1;i2<ma.rad_namn.length;i2++){
        		if(ma.rad_namn[i2].equals(datalager.foder[i]))antalValdaFoder++;
        	}
        }
        kgFoderGiva=new double[antalValdaFoder];
        valdaFoder=new String[antalValdaFoder];
        int index=0;
        double ke=0;
        // One table row per feed whether chosen or not; a feed that is not chosen keeps "." in
        // both amount columns.
        for(int i=0;i<datalager.foder.length;i++){
            p2.c.anchor=p2.c.WEST;
            p2.plats(new LitenLabel(datalager.foder[i]));
            r.append("<tr><td>"+datalager.foder[i]+"</td>");
            p2.c.anchor=p2.c.EAST;
                antal="."; String antalKg="."; double varde;
                for(int i2=1;i2<ma.rad_namn.length;i2++){
                    if(!ma.rad_namn[i2].equals(datalager.foder[i]))continue;
                    // Column 0 of the matching row is shown as kg ts; dividing it by the feed's
                    // "ts" value gives the kg column, e.g. 5 with ts 0.5 gives 10.
                    varde = ma.a[i2][0]/datalager.bdata[i][datalager.getMapIndex("ts")];
                    antal = ""+avrunda(ma.a[i2][0],2);
                    antalKg=""+avrunda(varde,2);
                    // Adds amount times each parameter value of the feed, so every total is an
                    // amount-weighted sum over the chosen feeds.
                    for(int i3=0;i3<datalager.bparametrar.length;i3++){
                        parametervärden[i3]+=ma.a[i2][0]*datalager.bdata[i][i3];
                        if(datalager.bparametrar[i3].equals("Vikt"))ke+=ma.a[i2][0];
                    }
                    // Only the first row carrying this feed's name is used.
                    break;
                }
            p2.plats(new LitenLabel(antal));
            p2.plats(new LitenLabel(antalKg));
            r.append("<td>" + antal.replace('.',',') + "</td>");
            r.append("<td>" + antalKg.replace('.',',') + "</td>");
                marginal = ".";
                // A feed found among the column names gets the negated objective-row entry of that
                // column as its margin; otherwise "." stays.
                for(int i2=1;i2<ma.kolumn_namn.length;i2++){
                    if(ma.kolumn_namn[i2].equals(datalager.foder[i])){
                        marginal=""+avrunda(-ma.a[0][i2],2);
                        break;
                    }
                }
            p2.plats(new LitenLabel(marginal));
            r.append("<td>"+marginal.replace('.',',')+"</td>");
            Prisgrans pg;
            // Feeds without an entry in prisgränser show "." for both limits.
            if( (pg=(Prisgrans)ma.prisgränser.get(datalager.foder[i])) == null){
                p2.plats(new LitenLabel("."));
                p2.platsln(new LitenLabel("."));
                r.append("<td>."+"</td><td>."+"</td></tr>");
            }else{
                p2.plats(new LitenLabel(pg.getUndre()));
                p2.platsln(new LitenLabel(pg.getÖvre()));
                    r.append("<td>"+pg.getUndre().replace('.',',')+"</td>");
                    r.append("<td>"+pg.getÖvre().replace('.',',')+"</td></tr>");

            }
            
        }
        r.append("</table><p>");
        resultatpanel.platsln(p2);
        
        PanelTavla p3 = new PanelTavla();
        p3.c.insets=new Insets(0,0,0,0);
        p3.platsln(new LitenLabel("Foderstaten ger:"));
        r.append("<p>Foderstaten ger:<br><table border><tr><td>Parameter</td><td>Mängd</td></tr>");
        p3.c.anchor=p3.c.WEST;
        p3.plats(new LitenLabel("Parameter"));
        p3.platsln(new LitenLabel("Mängd"));
        // Starts at 1 because parameter 0 is the value used as objective coefficient in optimera;
        // the price is shown separately below.
        for(int i=1;i<datalager.bparametrar.length;i++){
            p3.c.anchor=p3.c.WEST;
            p3.plats(new LitenLabel(datalager.bparametrar[i]));
            r.append("<tr><td>"+datalager.bparametrar[i]+"</td>");
            p3.c.anchor=p3.c.EAST;
            p3.platsln(new LitenLabel(""+avrunda(parametervärden[i],2)));
            r.append("<td align=right>"+avrunda(parametervärden[i],2).replace('.',',')+"</td>");
            
        }
        p3.c.anchor=p3.c.WEST; p3.plats(new LitenLabel("Grovfoderandel")); r.append("<tr><td>Grovfoderandel</td>");
        // Ratio of the summed parameters at indexes 2 and 9, so it depends on the order of
        // bparametrar.
        p3.c.anchor=p3.c.EAST; p3.platsln(new LitenLabel(""+avrunda(parametervärden[2]/parametervärden[9],2))); r.append("<td align=right>"+avrunda(parametervärden[2]/parametervärden[9],2).replace('.',',')+"</td>");

        // The price is row 0, column 0 of the final matrix, negated.
        p3.c.anchor=p3.c.WEST; p3.plats(new LitenLabel("Pris")); p3.c.anchor=resultatpanel.c.EAST; p3.platsln(new LitenLabel(""+avrunda(-ma.a[0][0],2)));

        resultatpanel.platsln(p3); r.append("<tr><td>Pris</td> <td align=right>"+avrunda(-ma.a[0][0],2).replace('.',',')+"</td></tr></table>");

        PanelTavla p4 = new PanelTavla();
        p4.c.insets=new Insets(0,0,0,0);

        p4.c.anchor=p4.c.WEST;

        r.append("<p><a href=\"http://www.lantbruk.example\">www.lantbruk.example</a>");
        
        // r already holds the date here, so its length test always passes and only the second
        // condition decides whether the save button appears.
        if(r.length()>0 && a.application){
            JButton knappJa = new JButton("Spara som HTML-fil (för utskrift)");
        	knappJa.addActionListener(this);
        	resultatpanel.platsln(knappJa);
        }

        
        scrollPane=
            new JScrollPane(resultatpanel);
        
        // Fixed preferred viewport of 330 by 438 pixels; larger results scroll.
        Dimension d=new Dimension(310+20,420+18);
        scrollPane.setPreferredSize(d);
        
        
        // Lets the scroll pane fill and grow with the window.
        c.fill=c.BOTH;
        c.anchor=c.NORTHWEST;
        c.weightx=0.1;
        c.weighty=0.1;
        platsln(scrollPane);
    }

    /**
     * Prints the parameter names, then each feed name followed by its bdata row, to standard
     * output, separated by semicolons.
     */
    void dumbaBdata(){
        Datalager lager=datalager;
        System.out.println("\n bdata: ");
        for(int i=0;i<lager.bparametrar.length;i++)System.out.print(lager.bparametrar[i]+";");
        System.out.println("");
        for(int i=0;i<lager.data.length;i++){
            System.out.println(lager.foder[i]+";");
            for(int i2=0;i2<lager.bdata[0].length;i2++){
                System.out.print(lager.bdata[i][i2]+";");
            }
            System.out.println("");
        }
    }

    
    
    Matris optimera() throws CloneNotSupportedException{
        // Recreated on each run, so only the latest optimization's entries remain.
        slack2parameterMap=new Hashtable();

        // One right-hand-side column, one per feed and one slack column per constraint row; 3
        // feeds, 2 parameter, 1 ratio and 1 feed constraint give 1+3+2+1+1 = 8 columns.
        int ncol=1                       //kolumn med höger led.
                +datalager.foder.length  //antal variabler (xnamnen)
                +datalager.begränsningar.length        //antal slackvariabler  (ynamnen)
                +datalager.foderBegransning.length
                +datalager.kvotbegränsningar.length;
        // Objective row first, then parameter, ratio and feed constraints in that order, which the
        // loops below fill by offsetting the row index; the example above gives 5 rows.
        double[][]m=new double[ 1 //1 rad för målfunktionen
                                    +datalager.begränsningar.length   //n rader för begränsningar
                                    +datalager.kvotbegränsningar.length
                                    +datalager.foderBegransning.length][ncol];
        String[]ynamn=new String[m.length];    //ett namn per rad
        String[]xnamn=new String[ncol];        //ett namn per kolumn

        m[0][0]=0; xnamn[0]="K"; ynamn[0]="Z";

        for(int i=1;i<m[0].length;i++){
            // Feed columns get the feed's negated parameter-0 value as objective coefficient;
            // slack columns get 0 and the names y1, y2 and so on.
            if(i<=datalager.foder.length){       m[0][i]=-datalager.bdata[i-1][0];                   xnamn[i]=datalager.foder[i-1];
            }else{                          m[0][i]=0;                                          xnamn[i]="y"+(i-datalager.foder.length);
            }
        }
        for(int i=0;i<datalager.begränsningar.length;i++){
            m[i+1][0]=datalager.begränsningar[i].begränsning;     ynamn[i+1]="z"+i+" "+datalager.begränsningar[i].getTyp2String()+" "+datalager.bparametrar[datalager.begränsningar[i].parameterindex];
            for(int i2=1;i2<m[0].length;i2++){
                if(i2<=datalager.foder.length){
                    // A parameter constraint uses each feed's negated value of the constrained
                    // parameter.
                    m[i+1][i2]=-datalager.bdata[i2-1][datalager.begränsningar[i].parameterindex];
                }else{
                    		 // Constraint i owns slack column i+1+F, F being the feed count, and
                    		 // that cell holds its typ; with 3 feeds constraint 0 uses column 4.
                    		 if(i==i2-1-datalager.foder.length){ m[i+1][i2]=datalager.begränsningar[i].typ;
                    				                             slack2parameterMap.put("y"+i, datalager.bparametrar[datalager.begränsningar[i].parameterindex]);
                    		 }
                    else{                                    m[i+1][i2]=0;
                    }
                }
            }
        }

        int antal=datalager.begränsningar.length;
	// Ratio rows continue the row and slack numbering after the parameter constraints, with
	// right-hand side 0.
	for(int i=antal;i<antal+datalager.kvotbegränsningar.length;i++){
	    m[i+1][0]=0;
	    ynamn[i+1]="z"+i+" "+datalager.kvotbegränsningar[i-antal].getTyp2String()+" Grfandl";
            for(int i2=1;i2<m[0].length;i2++){
                if(i2<=datalager.foder.length){
                    	   int p=datalager.kvotbegränsningar[i-antal].parameterindex_a;
                    	   int p2=datalager.kvotbegränsningar[i-antal].parameterindex_b;
                    				// Coefficient is -(a - limit*b) for the feed's values a and b
                    				// of the two parameters, so a sum over feeds compares total a
                    				// with limit times total b; limit 0.4, a 0.3 and b 1 give 0.1.
                    				m[i+1][i2]= datalager.bdata [i2-1]
                    				           [p]
                    +-datalager.kvotbegränsningar[i-antal].begränsning*datalager.bdata[i2-1][p2];
                	m[i+1][i2]=-m[i+1][i2];
                }else{
                    		 if(i==i2-1-datalager.foder.length){ m[i+1][i2]=datalager.kvotbegränsningar[i-antal].typ;}
                    else{                                    m[i+1][i2]=0;
                    }
                }
            }
        }//slut for(int i...

int antal2=antal+datalager.kvotbegränsningar.length;
	for(int i=antal2;i<antal2+datalager.foderBegransning.length;i++){
	    // Feed-bound rows put the bound on the right-hand side and -1 only in that feed's column.
	    m[i+1][0]=datalager.foderBegransning[i-antal2].begränsning;     ynamn[i+1]="z"+i+" "+datalager.foderBegransning[i-antal2].getTyp2String()+datalager.foder[datalager.foderBegransning[i-antal2].foderindex];
            for(int i2=1;i2<m[0].length;i2++){
                if(i2<=datalager.foder.length){
                    // Other feed cells in these rows are left unassigned and keep Java's default
                    // 0.
                    if( i2-1==datalager.foderBegransning[i-antal2].foderindex){
                	m[i+1][i2]=-1;
                    }
                }else{
                    		 if(i==i2-1-datalager.foder.length){ m[i+1][i2]=datalager.foderBegransning[i-antal2].typ;}
                    else{                                    m[i+1][i2]=0;
                    }
                }

            }
        }

        
        // Row and column names travel with the matrix; setup matches feeds to results by these
        // names.
        Matris problem=new Matris("Foder",m,xnamn,ynamn);
        Simplex optimerare=new Simplex();
        System.out.println("Optimerar...");
        Matris slutMatris=optimerare.optimera(problem);
        return slutMatris;
    }


    /**
     * Rounds to the given decimals and pads with zeros: 3.14159 gives "3.14", 2.5 gives "2.50" and
     * 3 gives "3.00"; padding stops after desimaler+3 rounds.
     */
    String avrunda(double x,int desimaler){
        String resultat; double m=Math.pow(10,desimaler);

        x=Math.round(x*m);x/=m;
        resultat=""+x;
        int i=0;
        while( (resultat.substring(resultat.indexOf('.')).length()-1)<desimaler ){
            resultat+="0";
            i++;
            if(i>desimaler+2)break;
        }

        return resultat;
    }


    /**
     * Rounds to two decimals as a double, e.g. 1.236 gives 1.24.
     */
    double avrunda(double x){
        return Math.round(x*100)/100.;
    }

    /**
     * Left-pads with spaces to 9 characters, e.g. "12.5" gets five spaces; text of 9 or more
     * characters comes back unchanged.
     */
    String högerjustera(String text){
        String ret="";
    	for(int i=0;i<9-text.length();i++){
    		ret=" "+ret;
    	}
    	return ret+text;
    }


	/**
	 * Returns false after printing the exception and telling the user if opening or writing fails.
	 */
	private boolean skrivUtFil(String strUtData, File file){
          // The writer is closed by try-with-resources, and an existing file is overwritten.
          try (FileWriter tW = new FileWriter(file)) {
	          tW.write(strUtData);
          } catch(Exception e) {
          	System.out.println("Fel vid utskrift av fil\n"+e);
          	JOptionPane.showMessageDialog(this, "Filen kunde inte sparas.", "ERROR", JOptionPane.ERROR_MESSAGE);
          	return false;
          }
          return true;
	  }



}
