/**
 * Holds one feed's upper and lower price limits as strings and returns them rounded to two
 * decimals, e.g. "2.5" becomes "2.50"; the markers "+" and "-" pass through unchanged, while other
 * non-numeric text makes the Double constructor throw NumberFormatException.
 */
class Prisgrans{

    String övre;
    String undre;
    String foder;

    Prisgrans(String foder, String övre, String undre){
        this.övre=övre;
        this.undre=undre;
        this.foder=foder;
    }

    String getÖvre(){
        if(övre.equals("+"))return övre;
        return avrunda(new Double(övre).doubleValue(),2);
    }

    String getUndre(){
        if(undre.equals("-"))return undre;
        return avrunda(new Double(undre).doubleValue(),2);
    }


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

}
