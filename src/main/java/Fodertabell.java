/*
 * Window that shows the feed table and its min/max/fix dose limits in a JTable backed by
 * FodertabellModell. Clicking a cell writes that feed's name, description and unit into the label
 * below the table. Edits to a feed-name cell are passed back to the model through tableChanged.
 * The setters and grivabegränsningar2Text read and write the limit cells directly in the model's
 * tdata, matching rows by the name in column 0. Closing the window first pushes the table contents
 * through updateData and only then disposes it.
 */
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Rectangle;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;

/**
 * Fönster där fodertabell läsesätts in.
 */
class Fodertabell extends Fonster implements TableModelListener, ListSelectionListener {
  JTable       tabell;
  Datalager    datalager;
  JScrollPane  scroller;
  PanelTavla   pt;
  JLabel       aktuellCell;
  FodertabellModell fodertabellModell;

/**
* Konstuktorn ordnar med GUI mm
**/
  Fodertabell(Datalager datalager) {
    super("Fodertabell och min/max-givor");
    this.datalager = datalager;
    this.addWindowListener(new WindowAdapter() {
	public void windowClosing(WindowEvent e){
	    updateData();
	    hide();
	    dispose();
	}
    });


    fodertabellModell = new FodertabellModell(datalager, this);
    tabell = new JTable(fodertabellModell) {
       // With AUTO_RESIZE_OFF, which is set below, this returns false. The table then keeps its
       // preferred width inside the viewport, so the horizontal scrollbar can reach wide columns
       // instead of the columns being squeezed to fit.
       public boolean getScrollableTracksViewportWidth() {
         if (autoResizeMode==AUTO_RESIZE_OFF) {
           return false;
         } else {
           Container parent = getParent();
           if (parent instanceof JViewport) {
             if ((autoResizeMode==AUTO_RESIZE_ALL_COLUMNS) && (parent.getSize().getWidth()<getPreferredSize().getWidth())){
                return false;
             } else {
               return true;
             }
           } else {
               return false;
           }
         }
       }
    };

    //Sättar storlek på rutnätsrutor
    TableColumn tc = null;
    int width = 5;
    for(int iKol=0;iKol<fodertabellModell.getColumnCount();iKol++){
      tc = tabell.getColumnModel().getColumn(iKol);
      width = 5;
      if (fodertabellModell.getColumnName(iKol).length()>width) width = fodertabellModell.getColumnName(iKol).length();
      if(iKol==0)width=12;
      // Widths use about 6 pixels per header character, with a 5-character minimum. An 8-character
      // header gives 25+6*8=73, a short header gives 55, and column 0 is always 25+6*12=97.
      width = 25 +  6 * width;
      tc.setPreferredWidth(width);
    }
   tabell.setPreferredScrollableViewportSize(new Dimension(770, 210));
   tabell.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
   tabell.setCellSelectionEnabled(true);
   tabell.getTableHeader().setReorderingAllowed(false);
   //Om programmet körs som applikation inkluderas copy-paste
   if(datalager.application)  new ExcelAdapter(tabell,this);
   tabell.getSelectionModel().addListSelectionListener(this);
   // Both the row and the column selection models are watched, so moving to another column in the
   // same row also refreshes the label.
   tabell.getColumnModel().getSelectionModel().addListSelectionListener(this);

    /* Lägg in rutnätet */
    c.fill = GridBagConstraints.BOTH;
    c.anchor = GridBagConstraints.NORTHWEST;
    c.weightx=0.99;
    c.weighty=0.99;
    scroller = new JScrollPane(tabell,JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
    platsln(scroller);


    c.weightx=0.01;
    c.weighty=0.01;
    aktuellCell = new JLabel("                                          " );
    platsln(aktuellCell);


    lyssnaEfterTabellhändelser();

    this.pack();this.setLocation(4,235);this.show();
  }



  //Metoderna skall lyssna/inte lyssna efter tableModelEvents
  protected void lyssnaEfterTabellhändelser(){
    fodertabellModell.addTableModelListener(this);
  }
  protected void lyssnaInteEfterTabellhändelser(){
    fodertabellModell.removeTableModelListener(this);
  }


  /**
   * Denna lyssnar efter att man klickat på någon cell
   */
  public void  valueChanged(ListSelectionEvent lse){
    // Skips the intermediate events fired while a drag selection is still in progress.
    if (lse.getValueIsAdjusting()) { return; }
    // With several cells selected, the lowest row and column indexes are used, which is the
    // top-left cell of the selection.
    int kolumn = tabell.getColumnModel().getSelectionModel().getMinSelectionIndex();
    int rad = tabell.getSelectionModel().getMinSelectionIndex();
    Tabcell tabcell = fodertabellModell.getTabcellAt(rad,kolumn);
    StringBuffer sTabcell = new StringBuffer("Foder: ");
    sTabcell.append(tabcell.getFodernamn());
    if(tabcell.getBeskrivning().length()>0)
      sTabcell.append(",   Beskrivning: "+tabcell.getBeskrivning());
    if(tabcell.getEnhet().length()>0)
      sTabcell.append(",   Enhet: "+tabcell.getEnhet());
    aktuellCell.setText(sTabcell.toString());
  }

  /**
   * Om man ändrar fodernamn
   */
  public void tableChanged(TableModelEvent tme){
    // Only the first changed row is inspected. A feed-name cell sends its new text, keyed by the
    // cell's x, to the model.
    Tabcell tabcell = fodertabellModell.getTabcellAt(tme.getFirstRow(), tme.getColumn());
    if(tabcell.getTyp()==Tabcell.FODERNAMN)
      fodertabellModell.updateraFodernamn(tabcell.x,tabcell.getTextData());
  }


    /**
     *Scrollar ned till tabellens sista rad
     */
  void scrollaNed() {
    // A one-pixel rectangle at the table's bottom edge, so scrolling it into view brings the last
    // row on screen.
    Rectangle rectangle = new Rectangle(0,tabell.getHeight()-1, 1, 1);
    tabell.scrollRectToVisible(rectangle);
  }

    /**
     *Rensar bort fodercellmin/max..
     */
    void rensaBortFodergivabegränsningar() {
	for(int iRad=0; iRad<fodertabellModell.tdata.length; iRad++){
	    // Columns 1 up to KGPRISCOL are the dose-limit cells. Column 0 holds the feed name and
	    // stays as it is.
	    for(int iKol=1;iKol<fodertabellModell.KGPRISCOL;iKol++){
		fodertabellModell.setValueAt("", iRad, iKol, false);
	    }
	}
	repaint();
  }

  /**
   *Uppdaterar data från tabellmodellen
   */
  boolean updateData(){
      // By default the update covers all feeds.
      return updateData(true);
  }

  boolean updateData(boolean allaFoder){
      return fodertabellModell.updateData(allaFoder);
  }

    public String toHtml(){
	return fodertabellModell.toHtml();
    }

    public String toText(boolean medrubriker){
	return fodertabellModell.toText(medrubriker);
    }


    /**
     *Sätter foderbegränsningarna
     **/
    void setMaxFoderGiva(String fodernamn, double givamax){
	// Column 2 holds max, column 1 min and column 3 fix. Only the first row with a matching name
	// is changed, and an unknown name leaves the table untouched. The value is stored as text, so
	// 2.5 becomes "2.5".
	for(int iFoder=0; iFoder<fodertabellModell.tdata.length; iFoder++){
	    if(fodernamn.equals(fodertabellModell.tdata[iFoder][0].getTextData())){
		fodertabellModell.tdata[iFoder][2].setData(givamax+"");
		break;
	    }
	}
    }
    void setMinFoderGiva(String fodernamn, double givamin){
	for(int iFoder=0; iFoder<fodertabellModell.tdata.length; iFoder++){
	    if(fodernamn.equals(fodertabellModell.tdata[iFoder][0].getTextData())){
		fodertabellModell.tdata[iFoder][1].setData(givamin+"");
		break;
	    }
	}
    }
    void setFixFoderGiva(String fodernamn, double fix){
	for(int iFoder=0; iFoder<fodertabellModell.tdata.length; iFoder++){
	    if(fodernamn.equals(fodertabellModell.tdata[iFoder][0].getTextData())){
		fodertabellModell.tdata[iFoder][3].setData(fix+"");
		break;
	    }
	}
    }


    /**
     *Sparar information om fodergivabegränsningarna som sträng
     **/
    public String grivabegränsningar2Text(){
	String string = "";
	String[] rubrik  = new String[]{"min","max","fix"};
	for(int iRad=0; iRad<fodertabellModell.tdata.length; iRad++){
	    // Each non-empty limit cell gives one CRLF-terminated line, such as "Hay;max;3.0". Column
	    // iKol takes its label from rubrik[iKol-1], so columns 1, 2 and 3 map to min, max and fix.
	    for(int iKol=1;iKol<fodertabellModell.KGPRISCOL;iKol++){
		if(!fodertabellModell.tdata[iRad][iKol].tom()){
		    string += fodertabellModell.tdata[iRad][0].getTextData()+";"+
		    rubrik[iKol-1]+";"+fodertabellModell.tdata[iRad][iKol].getSifferData()+"\r\n";
		}
	    }
	}
	return string;
    }

}
