/* 
  Klassen beskriver en begränsning (min, max eller fix) för en parameter
 */
class Begransning{
	/**
	 * Type codes stored in typ; MIN and MAX have opposite signs and FIX is zero.
	 */
	public static final int MIN = 1;
	public static final int MAX = -1;
	public static final int FIX = 0;
	

  public int typ;
  public double begränsning;
  /**
   * Column in the feed table; Behov sets it to row+3, so the Energi row maps to column 3.
   */
  public int parameterindex;
  
  Begransning(int parameterindex,int typ,double begränsning) {
    this.parameterindex=parameterindex;
    this.typ=typ;
    this.begränsning=begränsning;    
  }
  
  /**
   * Returns the type code itself: +1 for min, -1 for max, 0 for fix.
   */
  int getSlack(){
    return typ;
  }
  
  String getTyp2String(){
    if (typ==MIN) return "min";
    if (typ==MAX) return "max";
    if (typ==FIX) return "fix";
    // Any code other than the three constants gives null.
    return null;
  }
}
