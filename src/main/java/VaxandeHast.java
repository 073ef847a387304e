/**
 * Computes the daily energy need in MJ, plus protein, calcium, phosphorus and magnesium, for a
 * growing individual from its adult weight, an age-interval index and an intensity. The
 * constructor runs beräknaBehov, which takes the interval's mean age, derives weight from the
 * growth curve and sums maintenance and growth energy. Every other nutrient is scaled from that
 * energy.
 */
class VaxandeHast{
	int vikt;
	int vvikt;
	int ålder;
	String []intervall={"7-12","13-18","19-24","25-30","31-36"}; // Åldersintervall
	int åldersintervall; // Det åldersintervall som intressar ss index i intervall
	int []medelålder={9, 16, 22, 28, 34}; // Medelålder i de olika intervallen
	double MJ;
	double prot;
	double Ca;
	double P;
	double Mg;
	final int ANTAL_PARAMETRAR=5;
	final String HÖG="Hög";
	final String NORMAL="Normal";
	String intensitet; // "Normal" eller "Hög"

	VaxandeHast(String intensitet, int vvikt, int åldersintervall) {
		this.intensitet=intensitet;
		this.vvikt=vvikt;
		this.åldersintervall=åldersintervall;
		// All results are computed here, so later changes to the inputs need another call.
		beräknaBehov();
	}

	public void dump() {
		p("ålder="+ålder);
		p("vuxenvikt="+vvikt+"  nuvarnade vikt="+vikt+"   daglig viktökning="+getDagligTillväxt());
		p("underhåll="+getUnderhållsBehovAvEnergi());
		p("tillväxtbehov="+getTillväxtBehovAvEnergi());
		p("MJ="+Math.round(MJ)+"   Ca="+Ca);
		p("---------------------------------------------");
	}

	void beräknaBehov() {
		// åldersintervall must be 0 to 4 or this index throws.
		ålder=medelålder[åldersintervall];
		vikt=(int) Math.round(getViktVidÅlder(ålder));
		MJ=getUnderhållsBehovAvEnergi()+getTillväxtBehovAvEnergi();
		// Any value other than exactly "Hög" counts as normal, and a null intensity throws.
		// Protein and minerals are derived afterwards, so they rise by 25% too.
		if (intensitet.equals(HÖG)) MJ*=1.25;
		prot=MJ*getProtienBehovPerMJVidDennaÅlder();
		Ca=0.5*MJ;
		P=0.3*MJ;
		Mg=0.1*MJ;

	}

	void p(String s) {
		System.out.println(s);
	}

	double getTillväxtBehovAvEnergi() {
		double deltaU=getDagligTillväxt();
		return deltaU*(1350+67.94*ålder-1.093*ålder*ålder)*13.45/1000;
	}

	double getProtienBehovPerMJVidDennaÅlder(){
		// Ages 22, 28 and 34 stop here. Age 16 picks 12 at distance 4 and gets 7.
		if (ålder>=18) return 6.5;
		int []åldrar={6, 12};
		double []protBehovVidÅldrar={9.5, 7};
		return protBehovVidÅldrar[getDenSomÄrNärmastIÅlder(åldrar)];
	}
	double getViktVidÅlder(int år){

		/* Vikt vid given ålder enligt ett fjärdegradspolynom som ger
		 * procent av vuxenvikten, skalat med vuxenvikten vvikt.
		 */

		double [] weights = {10.145556056846434, 7.4590288743514535, -0.2806434903209106, 0.0055876520930285, -4.687997519538825E-5};

		double weight = weights[0];
		weight += weights[1] * år;
		weight += weights[2] * Math.pow( år, 2.0);
		weight += weights[3] * Math.pow( år, 3.0);
		weight += weights[4] * Math.pow( år, 4.0);
		return weight/100*vvikt;
	}
	double getDagligTillväxt() {
		double gvikt= getViktVidÅlder(ålder-1);
		double gvikt2= getViktVidÅlder(ålder+1);

		// Difference of the curve across two age steps, divided by 60.
		return (gvikt2-gvikt)/60;
	}

	double getUnderhållsBehovAvEnergi(){
		int []åldrar={6, 12, 18, 24, 36};
		double [] k0={0.61, 0.58, 0.57, 0.56, 0.55};
		int index=getDenSomÄrNärmastIÅlder(åldrar);
		return Math.pow(vikt, 0.75)*k0[index];
	}

	// Index för den ålder i åldrar som ligger närmast ålder (inom 6), annars 0
	private int getDenSomÄrNärmastIÅlder(int åldrar[]) {
		// For age 16 over {6,12,18,24,36}, 12 gives distance 4 and then 18 gives 2, so the result
		// is index 2. Ties keep the earlier entry.
		int avstånd=6;
		int årsIntervall=0;
		for (int k=0; k<åldrar.length; k++){
			if (Math.abs(ålder-åldrar[k])<avstånd){
				avstånd=Math.abs(ålder-åldrar[k]);
				årsIntervall=k;
			}
		}
		return årsIntervall;
	}
	public double[] egenskaperTillArray() {
		double r[]=new double[ANTAL_PARAMETRAR];
		r[0]=MJ;
		r[1]=prot;
		r[2]=Ca;
		r[3]=P;
		r[4]=Mg;
		return r;
	}
	public String []getIntervall() {
		return intervall;
	}
}
