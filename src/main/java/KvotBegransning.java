/**
 * Holds two parameter indexes, a type code MIN (1), MAX (-1) or FIX (0), and a double bound.
 * getSlack returns the code itself, and getTyp2String maps it to "min", "max", "fix" or null.
 */
class KvotBegransning {

	public static final int MIN = 1;
	public static final int MAX = -1;
	public static final int FIX = 0;


	public int typ;
	public double begränsning;
	public int parameterindex_a; // Index
	public int parameterindex_b; // Index

	

	KvotBegransning(int a, int b, int typ, double värde) {
		parameterindex_a = a;
		parameterindex_b = b;
		this.typ = typ;
		begränsning = värde;
	}

	int getSlack() {
		return typ;
	}

	String getTyp2String() {
		if(typ == MIN) return "min";
		if(typ == MAX) return "max";
		if(typ == FIX) return "fix";

		// om inget av ovanstående, retunera null
		return null;
	}
			


}
