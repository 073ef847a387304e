/**
 * Denna sparar begränsningar som anger att en viss foderart ej
 * får förekomma med högre givor än max/lägre givor än min/eller
 * med en given gvia som fixt anger.
 **/
class FoderBegransning {
    /**
     * getSlack returns typ unchanged, so callers see these raw codes: MIN 1, MAX -1, FIX 0.
     */
    public static final int MIN = 1;
    public static final int MAX = -1;
    public static final int FIX = 0;

    public int     typ;
    public double  begränsning;
    public int     foderindex;
    String         fodernamn;

    FoderBegransning(int foderindex, int typ, double begränsning,
		     String fodernamn){
	this.foderindex = foderindex;
	this.typ      = typ;
	this.begränsning = begränsning;
	this.fodernamn = fodernamn;
    }

    int getSlack(){
	return typ;
    }

    String getFodernamn(){
	return fodernamn;
    }

    String getTyp2String(){
	if(typ == FoderBegransning.MIN){
	    return "min";
	} else if(typ == FoderBegransning.MAX){
	    return "max";
	} else if(typ == FoderBegransning.FIX){
	    return "fix";
	} else {
	    // Any typ other than the three constants has no name and yields null.
	    return null;
	}
    }
}
