/*
 * Builds a named matrix of doubles, with column and row names, from comma-separated text taken
 * from a string or read from a file, and keeps a copy of the names and values as first parsed.
 * Later calls reshape a in place: skapa_hjälpmålfunktion appends an HZ row,
 * rensa_bort_z_kolumnerna_ur_matirsen drops the last row and the z columns, and
 * känslighettsanalysera fills prisgränser from the current a. dump and forcedump print the current
 * state, and tolka_simplex_losning prints sums that combine current rows with the original values.
 */
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class Matris {

	String[] kolumn_namn;
	String[] orginal_kolumn_namn;
	String[] rad_namn;
	String[] orginal_rad_namn;

	String matris_namn;

	
	String för_hårda_konstraints = "";

	boolean avrundingsfel = false;	
	boolean obunden = false;
	boolean omöjlig = false;
	boolean max_antal_itterationer = false;

	double a[][];
	double orginal_a[][];


	long t = -1;
	/**
	 * Maps a row name to a Prisgrans; känslighettsanalysera replaces the whole table on each call.
	 */
	Hashtable prisgränser = new Hashtable();

	
	Matris(String särader) throws CloneNotSupportedException { 
		string2Matris( särader);
	}
	
	Matris(File fil) throws CloneNotSupportedException, IOException { 
		// Läses in från en fil
		try (FileReader reader = new FileReader(fil)) {
			// Reads the file one char at a time into a String, then parses it the same way as the
			// String constructor.
			int tecken;
			String streng = "";
			while ((tecken=reader.read())!=-1)
				streng += (char)tecken;
			
			string2Matris(streng); // Annrop sin egen funktion
			
			} catch(IOException e1) {
				// A failed read is reported and passed on, so no matrix is built.
				pln("Fel i inläsningen av matirisen från en fil: " + e1);
				throw e1;
			}
			
	}
	
	Matris(String matris_namn, double[][] nya_parametrar, String[] kolumn_namn, String[] rad_namn) throws CloneNotSupportedException { 

		this.matris_namn = matris_namn;
		a = nya_parametrar;
		this.kolumn_namn = kolumn_namn;
		this.rad_namn = rad_namn;
		
		orginal_kolumn_namn = kolumn_namn.clone();
		orginal_rad_namn = rad_namn.clone();
		// clone on a two-dimensional array copies only the outer array, so orginal_a holds the
		// same row arrays as a.
		orginal_a = a.clone(); // !!!! Implementera Clonable istället
		
	}
	
	private void string2Matris(String fil) throws CloneNotSupportedException {

		// Empty lines are skipped by the tokenizer. The first line gives matris_namn and then the
		// column names, and each later line gives a row name and then its values, so
		// "M,x1,x2\nr1,1,2" yields a 1×2 a with row r1.
		StringTokenizer stok = new StringTokenizer(fil,"\n");
		Vector parametrar = new Vector(0); // En Vector per rad
		while(stok.hasMoreTokens()) {
			String rad = stok.nextToken();
			StringTokenizer stok_rad = new StringTokenizer(rad,",");
			Vector ny_rad = new Vector(0);
			while(stok_rad.hasMoreTokens()) {
				String sträng = stok_rad.nextToken();
				ny_rad.addElement(sträng.trim());
			}
			parametrar.addElement(ny_rad);
		}
	
		// Sizes come from the line count and the first line's field count, each minus one for the
		// names. A later line with more fields than the first throws
		// ArrayIndexOutOfBoundsException.
		a = new double[parametrar.size()-1][((Vector) parametrar.elementAt(0)).size()-1];
		orginal_a = new double[parametrar.size()-1][((Vector) parametrar.elementAt(0)).size()-1];
		kolumn_namn = new String[((Vector) parametrar.elementAt(0)).size()-1];
		rad_namn  = new String[parametrar.size()-1];

		int rnamn_index = 0;
		for(int i=0; i < parametrar.size();i++) {
			Vector ny_rad = (Vector) parametrar.elementAt(i);
			int k_index = 0;
				for(int j=0;j<ny_rad.size();j++) {
					if(i==0 && j==0) {
						matris_namn = (String) ny_rad.elementAt(j);
					} else if( i==0 && j != 0) {
						kolumn_namn[k_index++] = (String) ny_rad.elementAt(j);
					} else if( j==0 ) {
 						rad_namn[rnamn_index++] = (String) ny_rad.elementAt(j);
					}
						
					if( i!=0 && j!=0 ) {
						// A field that is not a number throws NumberFormatException. a and
						// orginal_a are filled separately, so here they share no rows.
						a[i-1][j-1] = new Double(((String) ny_rad.elementAt(j)).trim()).doubleValue();
						orginal_a[i-1][j-1] = new Double(((String) ny_rad.elementAt(j)).trim()).doubleValue();
					}
				}
		}
		orginal_kolumn_namn = kolumn_namn.clone();
		orginal_rad_namn = rad_namn.clone();

		
	}



	public void dump() {
		Utilities u = new Utilities();
		pln("\nMatris dump " + matris_namn + " : ");
		p(u.högerjustera(" "));
		for(int i=0;i<kolumn_namn.length;i++) {
			p(u.högerjustera(kolumn_namn[i]));
		}
		pln("");
		for(int i=0;i<a.length;i++) {
			p(u.högerjustera(rad_namn[i]));
			for(int j=0;j<a[0].length;j++) {
				p(u.högerjustera(u.avrunda(a[i][j])));
			}
			pln("");
		}
	}


	public void forcedump() {
		Utilities u = new Utilities();
		System.out.println("\nMatris dump " + matris_namn + " : ");
		// Semicolon-separated variant that always prints. The tab run before the first column name
		// is printed once.
		p(";" + u.högerjustera(" "));
		for(int i=0;i<kolumn_namn.length;i++) {
if(i == 0) {
System.out.print("\t\t\t\t\t");
}
			System.out.print(";" + u.högerjustera(kolumn_namn[i]));
		}
		System.out.println("");
		for(int i=0;i<a.length;i++) {
			System.out.print(u.högerjustera(";" + rad_namn[i]));
			for(int j=0;j<a[0].length;j++) {
				System.out.print(";" + u.högerjustera(u.avrunda(a[i][j])));
			}

			System.out.println("");

		}
	}




	public void rensa_bort_z_kolumnerna_ur_matirsen() {

		// rensa bort z-kolumnerna ur matirsen
		int antal_rader = a.length;
		// Needs at least one row in a and as many names in kolumn_namn as a has columns.
		int antal_kolumner = a[0].length;

		int antal_z_kolumner = 0;
		int antal_nya_kolumner = 0;

		// hitta hur många
		for(int i=0; i<kolumn_namn.length;i++) {
			if(kolumn_namn[i].startsWith("z")) {
				++antal_z_kolumner;
			}
		}

		// One row fewer, so the last row of a is dropped, and only non-z columns are copied in
		// order. For example, columns b, x1, z1, z2 count two z columns and leave b, x1.
		double nya_a[][] = new double[a.length-1][a[0].length-antal_z_kolumner];

		for(int j=0;j<antal_rader-1;j++) { // minus ett pga za-raden
			int index=0;
			for(int i=0; i<antal_kolumner;i++) {  
				if(!kolumn_namn[i].startsWith("z")) {
					nya_a[j][index++] = a[j][i];
				}
			}
		}

		a = nya_a;

		String[] nya_kolumnnamn = new String[kolumn_namn.length-antal_z_kolumner];
		int index=0;
		for(int i=0; i<kolumn_namn.length;i++) {
			if(!kolumn_namn[i].startsWith("z")) {
				nya_kolumnnamn[index++] = kolumn_namn[i];
			}
		}
		kolumn_namn = nya_kolumnnamn;
	}


	public void skapa_hjälpmålfunktion() {

		int rader = a.length;
		int kolumner = a[0].length;

		// Skapa hjälprad ;
		double hz[] = new double[kolumner];
		for(int j=0;j<kolumner;j++) {
			hz[j] = 0d;
			// Row 0 is left out, so each hz entry is minus the column sum of rows 1 onward; values
			// 3 and 4 give -7.
			for(int i=1;i<rader;i++) {
				hz[j] = hz[j] + a[i][j];
			}
			hz[j] = hz[j] * (-1d);
		}

		// lägg till hjälpradem

		double[][] nya_a = new double[rader+1][kolumner];
		String[] nya_rad_namn = new String[rader+1];

		for(int i=0;i<rader;i++) {
			// Row arrays are reused, not copied, so the new a shares them with the old one.
			nya_a[i] = a[i];
			nya_rad_namn[i]=rad_namn[i];
		}
		nya_a[rader] = hz;
		nya_rad_namn[rader] = "HZ";

		a = nya_a;
		rad_namn = nya_rad_namn;
	}

	void tolka_simplex_losning() {

		Utilities u = new Utilities();

		// Rows start at 1 and index orginal_rad_namn and orginal_a with the same i, so a needs no
		// more rows than the original.
		for(int i=1; i < a.length; i++) { // rader

				double obegränsat_bv = 0.0;

				p(orginal_rad_namn[i] + " ob=" + u.avrunda(orginal_a[i][0]) + " bv=" );

				for(int o=1; o<a.length; o++) { // rader. Loopa igenom alla basvariabler
					for(int p=0; p<orginal_kolumn_namn.length;p++) { // kolumner. Loopa igenom de ursprungliga kolumnerna
						// A row counts when its current name equals an original column name. The
						// first match adds a[o][0] times the absolute original coefficient, so
						// value 5 and coefficient -2 add 10.
						if(rad_namn[o].equals(orginal_kolumn_namn[p])) { // Om variabeln är en basvariabel

							// obegränsat bv = obegränsat bv + BV * ICKE_BV
							obegränsat_bv = obegränsat_bv + a[o][0] * Math.abs(orginal_a[i][p]);
							break;
						}
					}
				}
			
				pln(u.avrunda(obegränsat_bv));
		}
	}

	void p(String s) {
		System.out.print(s);
	}
	void pln(String s) {
		System.out.println(s);
	}
	void känslighettsanalysera() {
		prisgränser = new Hashtable();
		// Starts at row 0 and stops before the last row, skipping names that start with y.
		for(int i=0; i<rad_namn.length-1; i++) {
			if(!rad_namn[i].startsWith("y")) {  // Hoppa över y-variablerna
				double kvoter[] = new double[a[0].length-1];
				for(int j=1; j<a[0].length; j++) {
					// A zero entry gives ratio 0, which the search below ignores, and no division
					// takes place.
					if(a[i][j]==0) {
						kvoter[j-1] = 0d;  // Sätt factorn till noll om värdet i a[i][j] är noll
					}
					else {
						kvoter[j-1] = a[0][j] / a[i][j]; // kvot mellan målfunktionsraden och raden
					}
				}
				// 1e6 bounds the search: only positive ratios below it and negative ratios above
				// -1e6 are taken. Ratios 2, -3, 0.5, -1 give plus_lägsta "0.5" and minus_högsta
				// "1.0", and with none found the strings stay "+" and "-".
				double positiv_max_coefficient = 1e6;
				double positiv_min_coefficient = positiv_max_coefficient;
				double negativ_max_coefficient = -positiv_max_coefficient;
				for(int j=0; j<kvoter.length; j++) {
					if(kvoter[j] > 0 && kvoter[j] < positiv_min_coefficient) {
						positiv_min_coefficient = kvoter[j];
					}
					if(kvoter[j] < 0  && kvoter[j] > negativ_max_coefficient) {
						negativ_max_coefficient = kvoter[j];
					}
				}
				String minus_högsta;
				String plus_lägsta;
				minus_högsta = "-" ;
				plus_lägsta = "+" ;
				if(positiv_min_coefficient != positiv_max_coefficient)
					plus_lägsta = "" + positiv_min_coefficient;
				if(negativ_max_coefficient != -positiv_max_coefficient)
					minus_högsta = "" + (-negativ_max_coefficient);

				// Keyed by row name, so a later row with the same name replaces the earlier entry.
				prisgränser.put(rad_namn[i], new Prisgrans(rad_namn[i],plus_lägsta,minus_högsta));

			}
		}

	} // Slut på metod: känslighetsanalysera

}
