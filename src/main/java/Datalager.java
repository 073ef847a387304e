/*
 * Keeps the feed table shared by the program: feed names in foder, one row of nine values per feed
 * in data in parametrar order, and the constraint arrays that Behov fills. addFoder, removeFoder
 * and bytOrdningPåFoder rebuild foder and data together, so row i of data always belongs to
 * foder[i]. They are synchronized so these rebuilds do not interleave. updateBData copies data
 * into bdata with an extra Vikt column and builds the name/column maps. It must be called again
 * after the table changes, and before getMapIndex or getInvMapValue, which read those maps.
 */
import java.util.Hashtable;

/* 
  Datalager - samlingsobjekt
 */

class Datalager {
  boolean application;//Är detta en applet eller program?
  String optimeringsbeskrivning;
  /**
   * Static counter shared by every instance, so new feeds get increasing names "Nytt foder 1",
   * "Nytt foder 2" and so on.
   */
  static int nyttfoder=1;
  Hashtable map;
  Hashtable invmap;
  final String[]parametrar={"Pris","ts","Grf","Energi","SmbRp","AAT","PBV","Ca","P"};
  /**
   * Same columns as parametrar plus Vikt at position 9, the column updateBData appends.
   */
  final String[]bparametrar={"Pris","ts","Grf","Energi","SmbRp","AAT","PBV","Ca","P","Vikt"};
  final String[]enheter={"kr/kg ts","andel (0-1)","andel (0-1)","MJ/kg ts","g/kg ts","g/kg ts","g/kg ts","g/kg ts","g/kg ts"};
  double[][]data,bdata;
  double vikt,energi;

  Begransning[] begränsningar;
  KvotBegransning[] kvotbegränsningar;
  FoderBegransning[] foderBegransning;
  String[]foder;
    
  Datalager(boolean application) { 
    this.application=application;
    laddaFoderlista(); 
  }

  void laddaFoderlista(){
    // Each row holds nine values in parametrar order and pairs with the name at the same position
    // in namn below.
    double data[][] = {
          {0.6, 0.22, 1.0, 10.5, 150.0, 78.0, 36.0, 5.5, 3.0},

          {1.31, 0.84, 1.0, 9.3, 60.0, 67.0, -19.0, 3.7, 2.2},

          {1.0, 0.32, 1.0, 10.2, 100.0, 69.0, 17.0, 5.9, 2.7},

          {0.59, 0.85, 1.0, 6.6, 0, 46.0, -54.0, 3.3, 1.0},

          {1.06, 0.85, 0.0, 11.7, 88.0, 67.0, -2.0, 0.6, 3.7},

          {1.15, 0.87, 0.0, 13.2, 93.0, 90.0, -29.0, 0.4, 4.0},

          {1.26, 0.87, 0.0, 14.1, 98.0, 95.0, -33.0, 0.3, 3.7},

          {1.54, 0.91, 0.0, 12.5, 74.0, 97.0, -56.0, 9.5, 0.7},

          {1.60, 0.90, 0.0, 12.1, 270.0, 220.0, 75.0, 8.0, 13.4},

          {2.20, 0.87, 0.0, 14.6, 437.0, 182.0, 261.0, 3.2, 7.2},

          {1.0, 1.0, 0.0, 0.0, 0.0, 0.0, 0.0, 380.0, 0},

         {6.0,  1.0, 0.0,  00.0 , 0.0,  0.0, 00.0,  185.0, 36.0},

        {6.0, 1.0, 0.0,  0.0, 0.0, 0.0, 0.0,  99.0,  116.0},

    };
    String[]namn={
      "Bete",
      "Hö",
      "Ensilage 1",
      "Halm",
      "Havre",
      "Korn",
      "Vete",
      "Betfor",
      "Expro",
      "Sojamjöl",
      "Foderkalk",
      "Mineralfoder 1",
      "Mineralfoder 2"
    };
    this.data=data;
    foder=namn;
  }

  synchronized void addFoder(int n){
    //Utöka foderlistan med n platser
    String[] temp=new String[foder.length+n];
    for(int i=0;i<foder.length;i++) temp[i]=new String(foder[i]);
    // Example: with nyttfoder at 1 and n=2 the new rows are named "Nytt foder 1" and "Nytt foder
    // 2", and the counter ends at 3.
    for(int i=0;i<n;i++) temp[foder.length+i]="Nytt foder "+nyttfoder++;
    double [][]temp2=new double [data.length+n][parametrar.length];
    for(int i=0;i<data.length;i++) for(int j=0;j<parametrar.length;j++) temp2[i][j]=data[i][j];
    for(int i=0;i<n;i++) for(int j=0;j<parametrar.length;j++) temp2[data.length+i][j]=0;
    foder=temp;
    data=temp2;
  }
  synchronized void addFoder(int []index,String []namn,double [][]varden){
    //Utöka foderlistan med de valda fodren
    int n=index.length;
    String[] temp=new String[foder.length+n];
    for(int i=0;i<foder.length;i++) temp[i]=new String(foder[i]);
    // Appends the chosen rows in the order given by index; each varden row needs at least
    // parametrar.length values.
    for(int i=0;i<n;i++) temp[foder.length+i]=new String(namn[index[i]]);
    double [][]temp2=new double [data.length+n][parametrar.length];
    for(int i=0;i<data.length;i++) for(int j=0;j<parametrar.length;j++) temp2[i][j]=data[i][j];
    for(int i=0;i<n;i++) 
      for(int j=0;j<parametrar.length;j++) temp2[data.length+i][j]=varden[index[i]][j];
    foder=temp;
    data=temp2;
  }

  synchronized void removeFoder(int []index){
    //Minska foderlistan med n platser (kan ge fel index om fel väljs)
    int n=index.length,p=0;
    String[] temp=new String[foder.length-n];
    double [][]temp2=new double [data.length-n][parametrar.length];
    for(int i=0;i<foder.length;i++){
        boolean ta=true;
        for(int j=0;j<index.length;j++) {
          if(i==index[j]) ta=false; 
        }
        // Kept rows stay in their original order, with p as the next free slot.
        if(ta) {
          temp[p]=foder[i];
          for(int k=0;k<parametrar.length;k++)temp2[p][k]=data[i][k];
          p++;
        }
       
    }
    foder=temp;
    data=temp2;
  }
  
  public void updateBData(){
     map=new Hashtable();
     invmap=new Hashtable();
     bdata=null;
     bdata=new double[data.length][parametrar.length+1];
     for(int i=0;i<parametrar.length;i++){
       map.put(parametrar[i],new Integer(i));
       invmap.put(new Integer(i),parametrar[i]);
     }
     for(int i=0;i<data.length;i++)
       for(int j=0;j<parametrar.length;j++)bdata[i][j]=data[i][j];
     // Vikt
     int i=parametrar.length;
     map.put("Vikt",new Integer(i));
     invmap.put(new Integer(i),"Vikt");
     // 0 om fodret saknar ts, annars 1
     for(int j=0;j<data.length;j++){
       // Column 1 is ts, so Vikt is 1 for any feed with nonzero ts and 0 otherwise.
       if(data[j][1]==0) bdata[j][i]=0;else bdata[j][i]=1;
     }
  }
  public int getMapIndex(String key){
    // The key must be one of the names put into map by updateBData.
    return ((Integer)map.get(key)).intValue();
  }
  public String getInvMapValue(int i){
    return (String)invmap.get(new Integer(i));
  }
  /**
   * New row i takes old row index[i], so index must be a permutation; e.g. A,B,C with {0,2,1}
   * becomes A,C,B.
   */
  synchronized void bytOrdningPåFoder(int[]index){
    //Byt ordningen på foderrader enligt indexvektorn
    String[]temp=new String[foder.length];
    double[][]temp2=new double[data.length][parametrar.length];
    for(int i=0;i<foder.length;i++){
      temp[i]=foder[index[i]];
      for(int j=0;j<parametrar.length;j++)temp2[i][j]=data[index[i]][j];
    }
    foder=temp;data=temp2;
  }
}
