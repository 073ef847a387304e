/*
 * Presents a Datalager's feeds as an editable Swing table of Tabcell objects, one row per feed:
 * column 0 holds the feed name, columns 1–3 the min, max and fix intake limits, and the rest one
 * column per nutrient parameter. The constructor builds the cells from the datalager arrays and
 * applies stored limits by feed name. setValueAt carries table edits into the cells. updateData
 * validates the cells, rejects duplicate names and writes names, values and limits back into the
 * datalager. toText calls updateData first, so its export reflects the edited table, while toHtml
 * reads the cells directly.
 */
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.table.AbstractTableModel;

/**
 * Modell för foderpriser m.m.
 */

public class FodertabellModell extends AbstractTableModel {
	public String[] parametrar;
	public String[] enheter;
	/**
	 * Nutrient values per feed, first taken from the datalager and replaced by updateData.
	 */
	public double[][] data;
	public double[][] givabegränsing;
	public String[] foder;


	/**
	 * Cell grid in the row order of foder at construction, with columnNames.length columns.
	 */
	public Tabcell tdata[][];
	public String[] begränsingsrubrik = {
		"Min",
		"Max",
		"Fix"
	};

	/** Pekare till datakällan */
	public Datalager datalager;

	public String[] columnNames;

	/**
	 * Antal rader i tabellen.
	 */
	int rows;

	/**
	 * Antal kolumner i tabellen.
	 */
	int cols;  // antal kolumner

	int offset;

	/**
	 * Tabellens första kolumn med näringsvärden. Kolumnerna före
	 * <I>KGPRISCOL</I> innehåller fodernamn och givobegränsningar (min, max, fix).
	 */
	int KGPRISCOL = 4;

	/**
	 * Tabellens kolumn för första näringsvärde.
	 */
	int näringsvärden_börjar_col;

	/**
	 * Referens till klassen <b>Fodertabell</b>
	 */
	Fodertabell fodertabell;


	/**
	 * Konstruktorn.
	 * @param datalagert Läsa data från detta datalager.
	 */
	FodertabellModell(Datalager datalagert, Fodertabell f) {
		fodertabell = f;
		datalager = datalagert;

		parametrar = datalagert.parametrar;
		enheter = datalagert.enheter;
		data = datalagert.data;
		foder = datalagert.foder;

		int n_rader = foder.length;
		// The name column, three limit columns and one column per parameter; for example, 10
		// parameters give 14 columns.
		int n_kol = begränsingsrubrik.length + parametrar.length + 1;
		tdata = new Tabcell[n_rader][n_kol];
		columnNames = new String[n_kol];

		columnNames[0] = "Foder";
		int col = 1;
		for (int k = col; k < begränsingsrubrik.length + 1; k++) {
			columnNames[k] = begränsingsrubrik[k - 1];
		}
		// col becomes 4 here and must equal KGPRISCOL, because updateData and toHtml read nutrient
		// values starting at KGPRISCOL.
		col = begränsingsrubrik.length + 1;
		for (int k = col; k < n_kol; k++) {
			columnNames[k] = parametrar[k - col];
		}

		// Maps each feed name to its row index, stored as a string, so limits can be matched by
		// name.
		Hashtable foderrader = new Hashtable(); // foderrader.get('Lusern') -> rad

		for (int r = 0; r < n_rader; r++) {
			// If a name occurs twice, put replaces the earlier entry, so limits land on the last
			// row with that name.
			foderrader.put(foder[r], "" + r);
			tdata[r][0] = new Tabcell(fodertabell,
					foder[r], foder[r], "", "", Tabcell.FODERNAMN, r, 0);
			tdata[r][1] = new Tabcell(fodertabell,
					"", foder[r], "min inblandning i foderstat", "kg i foderstat", Tabcell.GIVABEGRÄNSNING, r, 1);
			tdata[r][2] = new Tabcell(fodertabell,
					"", foder[r], "max inblandning i foderstat", "kg i foderstat", Tabcell.GIVABEGRÄNSNING, r, 2);
			tdata[r][3] = new Tabcell(fodertabell,
					"", foder[r], "fix inblandning i foderstat", "kg i foderstat", Tabcell.GIVABEGRÄNSNING, r, 3);
			for (int k = col; k < n_kol; k++) {
				tdata[r][k] = new Tabcell(fodertabell,
						"" + data[r][k - col],
						foder[r], parametrar[k - col], enheter[k - col] + " / kg foder",
						Tabcell.NÄRINGSVÄRDE, r, k);
			}
		}
		// Limits whose feed name is not in the table, or whose typ is not MIN, MAX or FIX, are
		// ignored.
		if (datalager.foderBegransning != null) {

			// Each limit goes to column 1, 2 or 3 of its feed's row, chosen by its typ; a later
			// limit of the same type overwrites an earlier one.
			for (int k = 0; k < datalager.foderBegransning.length; k++) {
				if (datalager.foderBegransning[k].typ == FoderBegransning.MIN
						&& foderrader.get(datalager.foderBegransning[k].getFodernamn()) != null)
					tdata[Integer.parseInt((String) foderrader.get(datalager.foderBegransning[k].getFodernamn()))][1].setData(datalager.foderBegransning[k].begränsning);
				else if (datalager.foderBegransning[k].typ == FoderBegransning.MAX
						&& foderrader.get(datalager.foderBegransning[k].getFodernamn()) != null)

					tdata[Integer.parseInt((String) foderrader.get(datalager.foderBegransning[k].getFodernamn()))][2].setData(datalager.foderBegransning[k].begränsning);
				else if (datalager.foderBegransning[k].typ == FoderBegransning.FIX
						&& foderrader.get(datalager.foderBegransning[k].getFodernamn()) != null)
					tdata[Integer.parseInt((String) foderrader.get(datalager.foderBegransning[k].getFodernamn()))][3].setData(datalager.foderBegransning[k].begränsning);
			}
		}
	}


	public String getColumnName(int col) {
		return columnNames[col];
	}

	public int getRowCount() {
		return tdata.length;
	}

	public int getColumnCount()
	{
		return columnNames.length;
	}

	public Object getValueAt(int rad, int col) {
		return tdata[rad][col];
	}

	public Tabcell getTabcellAt(int rad, int col) {
		return tdata[rad][col];
	}

	public boolean isCellEditable(int row, int col)
	{
		return true;
	}

	/**
	 * Stores the text form of the value, then fires an event so the view redraws the cell.
	 */
	public void setValueAt(Object value, int row, int col) {
		tdata[row][col].setData(value.toString());
		fireTableCellUpdated(row, col);
	}

	/**
	 * Unlike the other setValueAt, this fires no table event, so the caller must refresh the view
	 * itself.
	 */
	public void setValueAt(String value, int row, int col, boolean notUsed) {
		tdata[row][col].setData(value, notUsed);
	}

	public void updateraFodernamn(int rad, String nyttNamn) {
		// Every cell in the row carries the feed name, so all of them are renamed, not only column
		// 0.
		for (int k = 0; k < tdata[0].length; k++)
			tdata[rad][k].setFodernamn(nyttNamn);
	}

	/**
	 * Rensar duplikater och restaer ur foderlistan och uppdaterar foderdata i datalagret.
	 * Skriver ut en varning om en duplett anträffas.
	 */

	boolean updateData() {
		return updateData(true);
	}

	/**
	 * Works in three passes: validate cells, reject duplicate names, then rebuild foder, data and
	 * the limits; the datalager changes only if all three succeed.
	 */
	boolean updateData(boolean allaFoder) {
		int i = -1;
		Vector vb = new Vector();
		for (i = 0; i < tdata.length; i++) {

			// Column 0 is skipped. Empty cells pass, and the first non-empty cell that fails check
			// shows its message and aborts.
			for (int fel = 1; fel < tdata[0].length; fel++) {
				if (!tdata[i][fel].tom() && !tdata[i][fel].check()) {
					JOptionPane.showMessageDialog(fodertabell, tdata[i][fel].getFelmeddelande(), "Fel",
							JOptionPane.ERROR_MESSAGE);
					return false;
				}

			}
		}
		try {


			//Kontrollerar att foder inte förekommer dubllett

			Hashtable fl = new Hashtable();
			for (i = 0; i < tdata.length; i++) {
				// Names are compared trimmed but stored untrimmed, so "Korn" and "Korn " count as
				// duplicates.
				String s = tdata[i][0].getTextData().trim();

				if (fl.containsKey(s)) {
					JOptionPane.showMessageDialog(fodertabell, "Fodernamnet '" +
									s + "' är med mer än en gång i fodertabellen. Det är inte tillåtet."
							, "Dublett", JOptionPane.ERROR_MESSAGE);
					return false;
				}

				fl.put(s, "");
			}

			Vector foderv = new Vector();  // blir till foder
			Vector value = new Vector();

			for (i = 0; i < tdata.length; i++) {
				// When allaFoder is false, a row is kept only if max is empty or nonzero, and fix
				// is empty or nonzero; a max or fix of 0 drops the feed.
				if (allaFoder || ((tdata[i][2].tom() || tdata[i][2].getSifferData() != 0) &&
								(tdata[i][3].tom() || tdata[i][3].getSifferData() != 0)
				)) {
					foderv.addElement(tdata[i][0].getTextData());
					value.addElement("" + i);
				}
			}
			foder = new String[foderv.size()];
			// tdi maps each kept feed to its tdata row, since filtering leaves gaps; keeping rows
			// 0 and 2 gives tdi = {0, 2}.
			int[] tdi = new int[foderv.size()];
			for (i = 0; i < tdi.length; i++) {
				tdi[i] = Integer.parseInt((String) value.elementAt(i));
			}
			foderv.copyInto(foder);
			data = null;
			// Table column k maps to data index k - KGPRISCOL, so column 4 becomes index 0.
			data = new double[foder.length][datalager.parametrar.length];
			int offset = KGPRISCOL;
			for (i = 0; i < foder.length; i++) {
				for (int k = offset; k < tdata[0].length; k++) {
					data[i][k - offset] = tdata[tdi[i]][k].getSifferData();
				}
				// A min of 0 is not stored as a limit, but a max or fix of 0 is. The index i
				// refers to the new, possibly filtered, foder array.
				if (!tdata[tdi[i]][1].tom() && tdata[tdi[i]][1].getSifferData() != 0)
					vb.addElement(new FoderBegransning(i, FoderBegransning.MIN, tdata[tdi[i]][1].getSifferData(), tdata[tdi[i]][1].getFodernamn()));

				if (!tdata[tdi[i]][2].tom())
					vb.addElement(new FoderBegransning(i, FoderBegransning.MAX, tdata[tdi[i]][2].getSifferData(), tdata[tdi[i]][2].getFodernamn()));

				if (!tdata[tdi[i]][3].tom())
					vb.addElement(new FoderBegransning(i, FoderBegransning.FIX, tdata[tdi[i]][3].getSifferData(), tdata[tdi[i]][3].getFodernamn()));
			}
			// The limit array is replaced as a whole by the limits rebuilt from the kept rows.
			datalager.foderBegransning = new FoderBegransning[vb.size()];
			vb.copyInto(datalager.foderBegransning);
			datalager.data = data;
			datalager.foder = foder;
			return true;
		} catch (java.lang.NumberFormatException e) {
			System.out.println("Fel i foderlistan på rad " + i + ", e=" + e);
			JOptionPane.showMessageDialog(fodertabell,
					"Ett tal i foderlistan " +
							"är inte ett giltigt decimaltal.",
					"Fel",
					JOptionPane.ERROR_MESSAGE);
			return false;
		}
	}

	public String toHtml() {
		// Two header rows hold parameter names and units. Each feed row shows only the nutrient
		// values, with decimal points turned into commas; the limits are left out.
		String s = "<html>" + new java.util.Date().toString();
		s += "<p><table border><tr><td></td>";
		for (int i = 0; i < parametrar.length; i++) s += "<td>" + parametrar[i] + "</td>";
		s += "</tr>\r\n<tr><td></td>";
		for (int i = 0; i < parametrar.length; i++) s += "<td>" + enheter[i] + "</td>";
		s += "</tr>\r\n";

		for (int i = 0; i < tdata.length; i++) {
			s += "<tr><td>" + tdata[i][0].getTextData() + "</td>";
			for (int k = 0; k < parametrar.length; k++) {
				s += "<td align=right>" + tdata[i][k + KGPRISCOL].getTextData().replace('.', ',') + "</td>";
			}
			s += "</tr>\r\n";

		}
		s += "</table></html>";
		return s;
	}


	/** Sparar tabellens data i semikolonseparerat textformat.
	 * @return En sträng med funna foder eller <B>null</B> om fel måste
	 * korrigeras innan sparning sker.
	 */
	String toText(boolean medrubriker) {
		// Returns null when validation fails. Otherwise the loop reads the datalager that
		// updateData just rebuilt, with all feeds kept.
		if (!updateData()) return null;
		StringBuffer sb = new StringBuffer("");
		if (medrubriker) {
			sb = new StringBuffer("# " + new java.util.Date().toString());
			for (int k = 0; k < datalager.parametrar.length; k++)
				sb.append(";" + datalager.parametrar[k]);
			sb.append("\r\n");
		}  // if (medrubriker)
		for (int i = 0; i < datalager.data.length; i++) {
			sb.append(datalager.foder[i]);
			// With no feeds the outer loop never runs, so data[0] is never read.
			for (int k = 0; k < datalager.data[0].length; k++)
				sb.append(";" + datalager.data[i][k]);
			sb.append("\r\n");
		}
		return sb.toString();
	}

}
