/**
 * Formats values for display: right-aligns text in a 20-character field and rounds numbers to a
 * given count of decimals, two by default.
 */
class Utilities {
  String högerjustera(String s) {
    String br = "";
    int max = 20;
    for (int i = 0; i < (max - s.length()); i++) {
      br = " " + br;
    }
    s = br + s;
    return s;
  }

  String avrunda(double nummer) {
    return avrunda(nummer, 2);
  }

  String avrunda(double nummer, int negativa_nollor) {
    double d = Math.round(nummer * Math.pow(10, negativa_nollor)) / Math.pow(10, negativa_nollor);
    if (d == 0) return "0";
    String top = "" + d;
    // Pads a single decimal digit, so 2.5 becomes 2.50.
    if (top.charAt(top.length() - 2) == '.') {
      top = top + "0";
    }
    return top;
  }

}
