import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.text.DecimalFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

//huvudfonster
class OptToolbar extends Fonster implements ActionListener
{
	//andra fönster
	Fodertabell fodertabell;
	Behov behov;
	
	Datalager datalager; //pekar på alla varden
	
	Hashtable optimeringsfönster; //alla opti-bäää fönster, nycklade med löpnummer
	OptApplet parent;
	
	JButton optknapp; //optimera knappen
	
	Kommunikationsfonster kommunikationsfonster;


	int key=0; //nyckel i hashlistan
	
	final String[] TXT_SUFFIX = {"txt"};
	
	/**
	* OptToolbar - fönstret som låter användaren visa och mata in data samt starta optimeringen
	*/
	OptToolbar(OptApplet parent)
	{
		super("Meny, Opti-bää 2006 Swing (version 20061116)");
	
		this.parent=parent; //OptApplet "förälder"
		
		addWindowListener(new WindowAdapter() 
		{
			public void windowClosing(WindowEvent e)
			{
				// Child windows and result windows are closed before this frame is disposed.
				avsluta();
				OptToolbar.this.hide();
				OptToolbar.this.dispose();
			
				if (isApplication()) 
				{
					// Ends the JVM only when running as an application, with exit status 1.
					System.exit(1);
				}
			}
		});
		
		setup();
	}
	
	boolean isApplication()
	{
		return parent.application;
	}
	
	
	void setup()
	{
		PanelTavla tavla=new PanelTavla(); 
		optimeringsfönster=new Hashtable(); //alla optibaafönster
	
		//innehåller knapparna med actionlistener=this	
		tavla.c.anchor=GridBagConstraints.WEST;
		
		String[] knappar= {"Fodertabell och min/max-givor","Näringsbehov och begränsningar", "Optimera","Spara fodertabell","Spara begränsningar","Spara fodergivabegränsningar","Ladda fodertabell","Ladda begränsningar","Ladda fodergivabegränsningar", "Lägg till foder till fodertabellen","Ta bort foder från fodertabellen","Ändra ordningen på foder i fodertabellen", "Spara fodertabellen som HTML-fil (som kan skrivas ut)", "Spara begränsningarna som HTML-fil (som kan skrivas ut)","Optimera tillsammans via nätet"};
	
		JButton[] knapp=new JButton[knappar.length];
		for (int i=0; i<knappar.length; i++)
		{
			knapp[i]=new JButton(knappar[i]);
			knapp[i].addActionListener(this);
		}
		tavla.plats(knapp[0]);tavla.plats(knapp[1]); //visa fodertabellen och visa begränsningarna
		// Disabled until setup has built the table and needs windows at the end, so a click cannot
		// start a run half-built.
		optknapp=knapp[2];optknapp.setEnabled(false); //starta optiberäkningarna
		tavla.platsln(optknapp);
	
		tavla.platsln(new JLabel(" "));
		
		// These buttons are created in both modes but only placed as an application. In applet
		// mode they never appear.
		if (parent.application) //spara och ladda filer och html-utskrifter och nätoptimering funkar ej i appletläge
		{
			//spara fodertabell och begränsningar
			tavla.plats(knapp[3]);tavla.plats(knapp[4]);tavla.platsln(knapp[5]);
			//ladda fodertabell och begränsningar
			tavla.plats(knapp[6]);tavla.plats(knapp[7]);tavla.platsln(knapp[8]);

			tavla.platsln(new JLabel(" "));
			
			//lägg till foder, ta bort foder, Ändra ordning på foder i fodertabellen
			tavla.c.gridwidth=3;tavla.platsln(knapp[9]);tavla.platsln(knapp[10]); tavla.platsln(knapp[11]);
			
			//spara html-filer
			tavla.platsln(knapp[12]);tavla.platsln(knapp[13]);
			//Optimera tillsammans
			tavla.platsln(new JLabel(" "));tavla.platsln(knapp[14]);
		}
		else
		{
			//lägg till foder, ta bort foder, Ändra ordning på foder i fodertabellen
			tavla.c.gridwidth=3;
			tavla.platsln(knapp[9]);
			tavla.platsln(knapp[10]);
			tavla.platsln(knapp[11]);

		
		}
		
		// The scroll pane is used only as an application. In applet mode the panel goes straight
		// in.
		if (parent.application)
		{
			//scrollbar
			c.fill=GridBagConstraints.BOTH;		
			c.anchor=GridBagConstraints.NORTHWEST;
			
			c.weightx=0.99;
			c.weighty=0.99;
			
			JScrollPane scroll=new JScrollPane(tavla);
			scroll.setPreferredSize(new Dimension(660,410));
			platsln(scroll);
		}
		else
		{
			platsln(tavla);
		}

	
		// Datalager must exist before Fodertabell and Behov, which both read from it.
		datalager=new Datalager(parent.application); //datalager
		
		//visa fönstret
		pack(); 
		setLocation(3,40);
		show();

		fodertabell = new Fodertabell(datalager); //fodertabell
		behov = new Behov(datalager,this); //behovsfönster
		
		optknapp.setEnabled(true);
	}

	void setMaxFoderGiva(String foder, double max_giva)
	{
		// A table that isn't showing is rebuilt and sent back, so the value reaches a live table.
		if (!fodertabell.isShowing()) //skall ha variabel för att se om den är i showing
		{
			fodertabell = null;
			fodertabell = new Fodertabell(datalager);
			fodertabell.toBack();
		}
		if (fodertabell != null) //borde uppdateras per automatik
		{
			fodertabell.setMaxFoderGiva(foder,max_giva);
			return;
		}
	}

	
	public void actionPerformed (ActionEvent e) 
	{
		String action = e.getActionCommand();
		
		if (action.equals("Fodertabell och min/max-givor")) 
		{
			if (fodertabell==null)
			{
				fodertabell = new Fodertabell(datalager);
			}
			else 
			{
				fodertabell.show();
				// Restores the window if it was minimised.
				fodertabell.setState(Frame.NORMAL);
			}
		}
			
		else if (action.equals("Näringsbehov och begränsningar"))
		{
			if (behov==null)
			{
				behov = new Behov(datalager,this); //laddar in (endast) information från datalagret
			}
			else 
			{
				behov.show();
			}
			// Restores the window if it was minimised.
			behov.setState(Frame.NORMAL); //om det är icnat
		}
		
		else if (action.equals("Spara fodertabellen som HTML-fil (som kan skrivas ut)"))
		{
			String htmlinfo = fodertabell.toHtml();
			
			JFileChooser fc=new JFileChooser(System.getProperty("user.dir"));
			fc.setDialogTitle("Spara fodertabellen som HTML-fil");
			
			FilFilter hm=new FilFilter(); //html-filfilter (borde gå att skriva med stor H)
			hm.addExtension("html");
			fc.setFileFilter(hm);
			
		    if (fc.showSaveDialog(this)!=JFileChooser.APPROVE_OPTION)
		    {
			 return; //inte godkänt..
		    }
			
			File file = fc.getSelectedFile();
			if (!getExtension(file).equals("html"))
			{
				//lägg till .html och korrigera fil
				file=new File(file.getPath()+".html");
			}
			
			if (!skrivUtFil(htmlinfo,file)) return;
			
			//visa html filen för användaren genom att öppna den i nätläsaren
			new OppnaFIilenIOfficeProgram(this,file.getPath());
		}
		
		else if (action.equals("Spara begränsningarna som HTML-fil (som kan skrivas ut)"))
		{
			String htmlinfo = behov.toHtml();
			
			JFileChooser fc=new JFileChooser(System.getProperty("user.dir"));
			fc.setDialogTitle("Spara begränsningarna som HTML-fil");
			
			FilFilter hm=new FilFilter(); //html-filfilter (borde gå att skriva med stor H)
			hm.addExtension("html");
			fc.setFileFilter(hm);
			
		    if (fc.showSaveDialog(this)!=JFileChooser.APPROVE_OPTION)
		    {
			 return; //inte godkänt..
		    }
			
			File file = fc.getSelectedFile();
			if (!getExtension(file).equals("html"))
			{
				//lägg till .html och korrigera fil
				file=new File(file.getPath()+".html");
			}
			
			if (!skrivUtFil(htmlinfo,file)) return;
			
			//visa html filen för användaren genom att öppna den i nätläsaren
			new OppnaFIilenIOfficeProgram(this,file.getPath());
		}
		
		else if (action.equals("Ändra ordningen på foder i fodertabellen"))
		{
			if (fodertabell!=null)
			{
				// Pending edits in the table are pushed into datalager first. If that fails,
				// nothing changes.
				if (!fodertabell.updateData()) return;
			}
			
			AndraPlatsPaFoderDialog dialog = new AndraPlatsPaFoderDialog(this);
			// An empty selection means the dialog was cancelled.
			if (dialog.indexs.length>0)
			{
				peka_vänta();
				//ta bort fodertabelle"n
				if (fodertabell!=null)
				{
					fodertabell.hide();
					fodertabell.dispose();
					// The table is always rebuilt from datalager after the change rather than
					// updated in place.
					fodertabell=null;
				}
				datalager.bytOrdningPåFoder(dialog.indexs); //"updatear datalager"
				
				dialog.dispose();
				
				//återskapa fodertabellen
				fodertabell=new Fodertabell(datalager);

				fodertabell.repaint();
				
				peka_vanligt();
			}
			
			
			return;
		}
		
		else if (action.equals("Optimera"))
		{
			//optimera <- tryck på knappen    
			optknapp.setEnabled(false);
						
			if (fodertabell!=null)
			if (!fodertabell.updateData(false)) //update data
			{
				optknapp.setEnabled(true);return;
			}
			if (behov!=null)
			if (!behov.updateData())
			{
				optknapp.setEnabled(true);return;
			}
			
			datalager.updateBData();
			
			peka_vänta(); //vänta på att optimera
		
			// Keys only ever increase and are never reused. Each result window therefore gets a
			// unique name, even after others are removed.
			key++; //ny nyckel
			try
			{
				Optimera optimera= new Optimera(datalager,parent,this,""+key);
				optimeringsfönster.put(""+key,optimera);
			}
			catch (OutOfMemoryError err2)
			{
				System.out.println("Kunde inte visa resultatfönstret på grund av att datorns intärnminne inte räckte till.");
				System.out.println("Prova att stänga några fönster för att frigöra minne.");
				
				//rensat bort minnet
				removeme(""+key);
			}
			catch (Exception q){System.out.println("Error optimizing. e="); q.printStackTrace();}
			
			peka_vanligt();
			optknapp.setEnabled(true);
			return;
		}
		
		else if (action.equals("Spara fodertabell"))
		{
			//spara fodertabellen i ett läsbart format
			String info=fodertabell.toText(true);
			if (info==null)
			{
				return;
			}
						
			JFileChooser fc=new JFileChooser(System.getProperty("user.dir"));
			fc.setDialogTitle("Spara fodertabell");
			
			FilFilter hm=new FilFilter(); //txt-filfilter (borde gå att skriva med stor H)
			hm.addExtension("txt");
			fc.setFileFilter(hm);
			
		    if (fc.showSaveDialog(this)!=JFileChooser.APPROVE_OPTION)
		    {
			 return; //inte godkänt..
		    }
			
			File file = fc.getSelectedFile();

			if (!getExtension(file).equals("txt"))
			{
				//lägg till .txt och korrigera fil
				file=new File(file.getPath()+".txt");
			}

			skrivUtFil(info,file);
			return;
		}
		else if (action.equals("Ladda fodertabell"))
		{
			//läs in fil
			laddaFoderlista();
			fodertabell.repaint();
			return;
		}
		
		else if (action.equals("Ladda begränsningar"))
		{
			laddaBegränsningar();
			behov.toFront();
			return;
		}
		
		else if (action.equals("Spara begränsningar"))
		{
			// Saving reads the fields of the needs window, so that window must be open.
			if (!behov.isShowing())
			{
				JOptionPane.showMessageDialog(this, "För att spara eller ladda behov måste behovsfönstret vara öppet.\nÖppna behovsfönstret och försök igen!", "Fel", JOptionPane.ERROR_MESSAGE);
				return;
			}
		
			//spara begränsningarna i ett läsbart format
			String info=behov.toText();
									
			JFileChooser fc=new JFileChooser(System.getProperty("user.dir"));
			fc.setDialogTitle("Spara begränsningar");
			
			FilFilter hm=new FilFilter(); //txt-filfilter (borde gå att skriva med stor H)
			hm.addExtension("txt");
			fc.setFileFilter(hm);
			
		    if (fc.showSaveDialog(this)!=JFileChooser.APPROVE_OPTION)
		    {
			 return; //inte godkänt..
		    }
			
			File file = fc.getSelectedFile();

			
			if (!getExtension(file).equals("txt"))
			{
				//lägg till .txt och korrigera fil
				file=new File(file.getPath()+".txt");
			}


			skrivUtFil(info,file);
			return;
		}
		
		else if (action.equals("Spara fodergivabegränsningar"))
		{
			//spara fodergivabegränsningar till textfil
			String info=fodertabell.grivabegränsningar2Text();
									
			JFileChooser fc=new JFileChooser(System.getProperty("user.dir"));
			fc.setDialogTitle("Spara fodergivabegränsningar");
			
			FilFilter hm=new FilFilter(); //txt-filfilter (borde gå att skriva med stor H)
			hm.addExtension("txt");
			fc.setFileFilter(hm);
			
		    if (fc.showSaveDialog(this)!=JFileChooser.APPROVE_OPTION)
		    {
			 return; //inte godkänt..
		    }
			
			File file = fc.getSelectedFile();
			
			if (!getExtension(file).equals("txt"))
			{
				//lägg till .txt och korrigera fil
				file=new File(file.getPath()+".txt");
			}

			skrivUtFil(info,file);
			return;
		}
		
		else if (action.equals("Ladda fodergivabegränsningar"))
		{
			laddaFodergivabegränsningar();
			return;
		}
		
		else if (action.equals("Lägg till foder till fodertabellen"))
		{
			if (fodertabell!=null)
			{
				if (!fodertabell.updateData()) return;
			}
			
			NyaFoderDialog dialog = new NyaFoderDialog(this);
			// -1 from the dialog means cancel.
			if (dialog.antal==-1) return;
			dialog.dispose();
			
		
			peka_vänta();
			
			//byt ut fodertabelle"n
			if (fodertabell!=null)
			{
				fodertabell.hide();
				fodertabell.dispose();
 				fodertabell=null;
			}
			
			
			datalager.addFoder(dialog.antal); //uppdatera datalagret
		
			
			//återskapa fodertabellen
			fodertabell = new Fodertabell(datalager);

			fodertabell.repaint();
			fodertabell.scrollaNed();
				
			peka_vanligt();
		}
		
		else if (action.equals("Ta bort foder från fodertabellen"))
		{
			if (fodertabell!=null)
			{
				if (!fodertabell.updateData()) return;
			}
			
			//fråga hela tiden
			RaderaFoderDialog dialog = new RaderaFoderDialog(this);
			// No rows chosen means nothing is removed.
			if (dialog.indexs.length==0) return;
			dialog.dispose();
			
			peka_vänta();
		
			//ta bort fodertabelle"n
			if (fodertabell!=null)
			{
				fodertabell.hide();
				fodertabell.dispose();

				fodertabell=null;
			}
			
			//skicka med dem raderade index
			datalager.removeFoder(dialog.indexs); //uppdatera datalagret
					
			//återskapa fodertabellen
			fodertabell = new Fodertabell(datalager);

			fodertabell.repaint(); 
		
			peka_vanligt();

			return;
		}
		else if (action.equals("Optimera tillsammans via nätet"))
		{
			 if (kommunikationsfonster!=null)
			 {
				// A window with no live client or server session is torn down and replaced: thread
				// stopped, server socket closed. A window with an active session is only brought
				// back to view.
				if (!kommunikationsfonster.ärClient && !kommunikationsfonster.ärServer)
				{
					kommunikationsfonster.hide();
					kommunikationsfonster.dispose();
					kommunikationsfonster.stop(); //stop tråden
					kommunikationsfonster.avsluta(); //avsluta serversocket
					kommunikationsfonster=null;
					
					kommunikationsfonster = new Kommunikationsfonster(this);
				
				}
				else
				{
					//visa fönstret för användaren
					kommunikationsfonster.show();
					kommunikationsfonster.setState(Frame.NORMAL);
				}
			 }
			 else
			 {
				 kommunikationsfonster= new Kommunikationsfonster(this);	
			 }
		
		}
		return;
	}
	
	void removeme(String name)
	{
	//utvald för att ta bort optibaafönstret.. (bör göra det anropat av tråden, dock...)
		optimeringsfönster.remove(name);
	}

	/**
	 * Only text after a dot that is neither first nor last counts, and it is lowercased.
	 * "foder.TXT" gives "txt", while ".txt" and "foder." give "", so a save adds the suffix again.
	 */
	public String getExtension(File f) 
	{
		String ext = "";
		String s = f.getName();
		int i = s.lastIndexOf('.');

	   	if (i > 0 &&  i < s.length() - 1) {
	   		ext = s.substring(i+1).toLowerCase();
		}
	   return ext;
	}
	
	void avsluta()
	{ 
		//stäng ned visat data & avvsluta
		if (fodertabell!=null) 
		{
			fodertabell.hide();
			fodertabell.dispose();
			fodertabell=null;
		}
		if (behov!=null)
		{
			behov.hide();
			behov.dispose();
			behov=null;
		}
	
		
		//avsluta alla minnesintensiva klasser
		Enumeration e = optimeringsfönster.elements();
		while (e.hasMoreElements())
		{
			Object obj=e.nextElement();
			
			if (obj!=null)
			{
				Optimera optimera=(Optimera)obj;
				optimera.hide();
				optimera.dispose();
			}
		}
		
		optimeringsfönster.clear();
		

		parent.avsluta();
	}

	

	
	void laddaFoderlista()
	{
		//används vid fil öppning
		try
		{
			String innehall=läsInEnFil("Ladda fodertabell",TXT_SUFFIX);
			if (innehall==null)
			{
				return;
			}
			
			String[] foderlist= split(innehall, "\n");
			
			Vector foderlist2=new Vector();
			for (int i=0;i<foderlist.length;i++)
			{
				// The first line is a header and is always skipped. So is any line starting with
				// "#".
				if (i==0) continue; //hoppa över
				if (foderlist[i].startsWith("#")) continue; //hoppa över
				foderlist2.add(foderlist[i]);
			}
							
			//kopiera
			String[] nyfoderlist=new String[foderlist2.size()];
			foderlist2.copyInto(nyfoderlist);
			
			laddaFoderlista(nyfoderlist);

		}catch (Exception e){
			peka_vanligt();
			System.out.println("Kunde inte läsa in fodertabell, e="+e);
			JOptionPane.showMessageDialog(this, "Filen kunde inte laddas. Var det verkligen en rktigt fodertabellsfil?","ERROR",JOptionPane.ERROR_MESSAGE);
		}
	}
	
	void laddaFoderlista(String[] foderlist)
	{
		//ladda in en foderlistan med foder och värden osv..
		double[][] data=new double[foderlist.length][datalager.parametrar.length];
		String[] foder=new String[foderlist.length];
		
		for (int i=0;i<foderlist.length; i++)
		{
			String[] in= split(foderlist[i],";"); //semikolonseparerat split
			
			foder[i]=new String(in[0]);
			for (int j=0; j<datalager.parametrar.length; j++) 
			{
				// Each row needs a name plus datalager.parametrar.length numbers. Extra fields are
				// ignored, and too few throw ArrayIndexOutOfBounds, which the caller reports.
				data[i][j]=(new Double(in[j+1].trim())).doubleValue();
			}
		
		}
		
		//byt ut fodertabelle"n
		if (fodertabell!=null)
		{
			fodertabell.hide();
			fodertabell.dispose();
			fodertabell=null;
		}
		
		//uppdatera datalager
		datalager.foder=foder;
		datalager.data=data;

		
		//återskapa fodertabellen
		fodertabell = new Fodertabell(datalager);

		//peka ut markören igen
		peka_vanligt();
	}

	void laddaBegränsningar()
	{
		try 
		{
			if (!behov.isShowing())
			{
				JOptionPane.showMessageDialog(this, "För att spara eller ladda behov måste behovsfönstret vara öppet.\nÖppna behovsfönstret och försök igen!", "Fel", JOptionPane.ERROR_MESSAGE);
				return;
			}
	
			String x=läsInEnFil("Ladda begränsningar",TXT_SUFFIX);
			if (x==null)
			{
				return;
			}
			
			String[] begränsninglista= split(x, "\n");
			
			// A file of only blank lines splits to nothing.
			if (begränsninglista.length==0)
			{
				System.out.println("Filen är tom");
				return;
			}
			
			laddaBegränsningar(begränsninglista);
		}
		catch (Exception e){
			System.out.println("Kunde inte ladda begränsningar. e="+e);
			JOptionPane.showMessageDialog(this, "Det gick inte att ladda filen. Var filen verkligen en näringsvärdensbegränsningsfil?","Fel",JOptionPane.ERROR_MESSAGE);
		}
	}
	
	void laddaBegränsningar(String[] begränsninglista)
	{
		// Automatic mode is switched off and every field is cleared first, so values missing from
		// the file end up empty.
		behov.auto.setSelected(false);

		//rensa bort alla gamla begränsningar
		
		for (int i=0; i<behov.tabbegränsningar.length; i++)
		{
			for (int j=0;j<3;j++)
			{
				behov.tabbegränsningar[i][j].setText("");
			}	
		}
		
		for (int i=0; i<3;i++)
		{
			behov.tabkvotbegränsningar[0][i].setText("");
		}
		
		//ladda in nya begränsningar
		for (int i=0; i<begränsninglista.length; i++)
		{
			String[] in= split(begränsninglista[i],";"); //semikolonseparerat split

			// Each non-blank line fills one cell. Line i goes to row i/3 and column i%3, so line 7
			// lands in row 2, column 1. A skipped line still counts, so it shifts every later
			// line.
			int pos=i%3;
			
			// Only lines with exactly three fields are used, and only the third field is shown. An
			// empty field disappears in split, so such a line has two fields and is skipped.
			if (in.length==3)
			{
				// A "Grfandel" line writes into the single ratio row, at column i%3 rather than at
				// row i/3.
				if (in[0].equals("Grfandel"))
				{
					behov.tabkvotbegränsningar[0][pos].setText(in[2]);
				}
				else 
				{
					behov.tabbegränsningar[i/3][pos].setText(in[2]);
				}
			}
		}
	
		//uppdatera aktiva och passiva delarna av fönstret 
		behov.ställInAktivaPassivaKomponenter();
	}
	
	void laddaFodergivabegränsningar()
	{
		try
		{
			String x=läsInEnFil("Ladda fodergivabegränsningar",TXT_SUFFIX);
			if (x==null)
			{
				return;
			}
			
			String[] fodergivabegränsninglista= split(x, "\n");
			laddaFodergivabegränsningar(fodergivabegränsninglista);
		}catch (Exception q)
		{
			JOptionPane.showMessageDialog(this, "Kunde inte ladda fodergivabegränsingar. Var det verkligen en fodergivabegräsningsfil","ERROR",JOptionPane.ERROR_MESSAGE);
		}
	}
	
	void laddaFodergivabegränsningar(String[] fodergivabegränsninglista)
	{
		if (fodergivabegränsninglista.length==0)
		{
			System.out.println("Filen är tom");
			return;
		}
		
		// The old limits are cleared before parsing starts. If a line later throws, the limits
		// from earlier lines stay applied and the rest are lost.
		fodertabell.rensaBortFodergivabegränsningar(); //ta bort alla begränsningar innan
		
		for (int i=0; i<fodergivabegränsninglista.length; i++)
		{
			String[] in= split(fodergivabegränsninglista[i],";"); //semikolonseparerat split

			// Format per line is foder;min|max|fix;value. Any other kind is ignored silently.
			if (in[1].equals("min"))
			{
				fodertabell.setMinFoderGiva(in[0], new Double(in[2]));
			}
			else if (in[1].equals("max"))
			{
				fodertabell.setMaxFoderGiva(in[0], new Double(in[2]));	
			}
			else if (in[1].equals("fix"))
			{
				fodertabell.setFixFoderGiva(in[0],new Double(in[2]));
			}
		
		}
	}


	String avrunda(double x)
	{
	//avrunda för snygghets skull
		return (new DecimalFormat("######0.00;")).format(x).replace(',', '.');
	}
	

	String läsInEnFil(String fönstertext, String[] filextension)
	{
	// öppna en fil och läs in hela innehållet
		
		JFileChooser fc=new JFileChooser(System.getProperty("user.dir"));
		fc.setDialogTitle(fönstertext);
			
		if (filextension!=null)
		{
			//lägg till filextensions
			FilFilter hm=new FilFilter(); //filfilter (borde gå att skriva med stor H)
			for (int i=0; i<filextension.length;i++)
			{
				hm.addExtension(filextension[i]);
			}
			
			fc.setFileFilter(hm); //sätt filter
			
		}

	    if (fc.showOpenDialog(this)!=JFileChooser.APPROVE_OPTION)
	    {
		 return null; //inte godkänt..
	    }

		StringBuffer summering=new StringBuffer(""); //innehållet allihopa sammans
		
		try
		{
			File file=fc.getSelectedFile();
			
			FileReader fil=new FileReader(file);
			BufferedReader läsare=new BufferedReader(fil);	
			
			String row;
			
			// Every line is trimmed and ends with "\n", the last one too. Leading spaces are gone
			// before the "#" check in laddaFoderlista.
			while((row=läsare.readLine())!=null)
			{
				summering.append(row.trim()+"\n");
			}
			läsare.close();
			fil.close();
			
			return summering.toString();
		}catch (Exception q)
		{
			System.out.println("Kunde inte öppna filen för : "+fönstertext+", e="+q);
			JOptionPane.showMessageDialog(this, "Filen kunde inte laddas.","ERROR",JOptionPane.ERROR_MESSAGE);
			// Returns null both on cancel and on a read error. The user has already seen the
			// error, so callers only have to return on null.
			return null;
		}
	
	}

	
	private boolean skrivUtFil(String info, File file)
	{
		//skriv ut strängen till filen
		try (FileWriter fw= new FileWriter(file))
		{
			fw.write(info);
			return true;
		
		}catch (Exception q)
		{
			System.out.println("Kunde inte spara fil. \n"+q);
			// The user is told of a failed write, and false is returned.
			JOptionPane.showMessageDialog(this, "Filen kunde inte sparas.","ERROR",JOptionPane.ERROR_MESSAGE);
			return false;
		}
	}

	/**
	 * StringTokenizer treats each character of splitstring as its own delimiter and merges runs of
	 * them. So "a;;b" gives two tokens, and a blank or empty string gives an empty array. The
	 * line-based loaders rely on this to drop blank lines.
	 */
	String[] split(String sträng, String splitstring)
	{
		//splita upp med vald splitstring (normalt ;)
		StringTokenizer st= new StringTokenizer(sträng,splitstring);
		Vector v=new Vector();
		
		while (st.hasMoreTokens())
		{
			v.addElement(st.nextToken());
		}
		
		//kopiera
		String[] lista=new String[v.size()];
		v.copyInto(lista);
		return lista;
			         
	}	
	
	
}
