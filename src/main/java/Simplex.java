import java.util.Date;

class Simplex {
  final double NOLL = 0.0000000001;
  Matris matris;
  int FAS_1 = 1;
  int FAS_2 = 0;
  int fas;
  int iterrationer = 0;
  long t = -1;

  public Matris optimera(Matris matris) {
    this.matris = matris;
    long startTime = (new Date()).getTime();
    fas = FAS_1;
    // Skapa hjälpproblemet V
    matris.skapa_hjälpmålfunktion();
    lös();

    if (matris.obunden == true) {
      return matris;
    }
    else { //annars fortsätt med Fas II; rensa ut de artificiella variablerna. (z-variablerna)
      matris.rensa_bort_z_kolumnerna_ur_matirsen();
      fas = FAS_2;
      lös();

      //kontrollera om optimum har nåtts där inga z-variabler har basvariable.
      for (int i = 0; i < matris.rad_namn.length; i++) {
        if (matris.rad_namn[i].startsWith("z")) {
          matris.omöjlig = true;
          matris.för_hårda_konstraints += matris.rad_namn[i].substring(3) + ", ";
        }
      }
      long slutTime = (new Date()).getTime();
      t = slutTime - startTime;
      matris.t = t;
      System.out.println("Iterationer=" + iterrationer + " t=" + t);
      return matris;
    }
  }

  private void lös() {
    iterrationer++;
    if (iterrationer > 1000) {
      System.out.println("Itermax");
      matris.max_antal_itterationer = true;
      return;
    }
    int inkommande_variables_kolumn = -1;
    int utgaende_variables_rad_nummer = -1;
    double noll_tillrackligt_nara = NOLL;

    double[][] a = matris.a;
    int nrader = a.length;
    int nvar = a[0].length;
    int r;
    int k = -1;

    int r_har_mindre_an_noll = -1;

    // Målfunktionsraden: sista raden i fas 1, första raden i fas 2
    int R_OBJ_FUNK = 0;
    if (fas == FAS_1) {
      R_OBJ_FUNK = nrader - 1;
    }

    // Hitta kolumn som skall gå in i basen (inkommande_variables_kolumn = k)
    double storsta_koefficienten = noll_tillrackligt_nara;
    for (k = 1; k < nvar; k++) {
      if ( (a[R_OBJ_FUNK][k] - storsta_koefficienten) > 0) {
        storsta_koefficienten = a[R_OBJ_FUNK][k];
        inkommande_variables_kolumn = k; // pivolkolumnen (K)
      }
    }
    // Ingen kolumn kan förbättra målfunktionen: optimum är nått.
    if (inkommande_variables_kolumn == -1) {
      return;
    }

    //hitta lämplig rad som skall lämna basen, detta enligt Min Kvotkriteriet
    {
      for (r = 1; r < (nrader - fas); r++) {
        if ( (a[r][inkommande_variables_kolumn]) < -noll_tillrackligt_nara) { //a_rs<0 ?
          r_har_mindre_an_noll = r;
          break;
        }
      }
    }

    if (r_har_mindre_an_noll == -1) { // Ingen rad har negativ koefficient i pivotkolumnen.
      //Här fungerar inte Simplexmetoden.
      matris.obunden = true; // Problemet är Obundet.
      return;
    }
    utgaende_variables_rad_nummer = r_har_mindre_an_noll;
    double kvot_minsta = a[r_har_mindre_an_noll][0] / Math.abs(a[r_har_mindre_an_noll][inkommande_variables_kolumn]);

    //Under Fas 1 skall inte raden som innehåller objektuktfunktonen.. vara med i denan rad.
    // om nradder = 5 R_OBJ_FUNK = 4 => (r=1; r < (nrader-fas); då skall loppen avsutas vid r==3.
    for (r = r_har_mindre_an_noll + 1; r < (nrader - fas); r++) {
      if (a[r][inkommande_variables_kolumn] < -noll_tillrackligt_nara) {
        double kvot = a[r][0] / Math.abs(a[r][inkommande_variables_kolumn]);
        if (kvot < kvot_minsta) {
          kvot_minsta = kvot;
          utgaende_variables_rad_nummer = r;
        }
        else if (kvot == kvot_minsta) {
          //lexikografisk jämförelse
          p("\n\ndegenererad, lexikografisk jämförelse !!!");
          for (int j = 1; j < nvar; j++) {
            pln("jämför " + a[r][j] + " < " + a[utgaende_variables_rad_nummer][j]);
            if (a[r][j] < a[utgaende_variables_rad_nummer][j]) {
              utgaende_variables_rad_nummer = r;
              pln("Sätter om pivot_r till " + utgaende_variables_rad_nummer +
                  " efter lexikografisk jämförelse");
              j = nvar + 1;
            }
            else if (a[r][j] > a[utgaende_variables_rad_nummer][j]) {
              j = nvar + 1;
            }
          }
          if (utgaende_variables_rad_nummer != r) {
            pln("behöll pivot_r efter lixiografisk jämförelse");
          }
        }
      }
    }
    double pivotkolumnens_konstant_i_pivotraden;

    //kolumnbyte
    {
      String s = matris.kolumn_namn[inkommande_variables_kolumn];
      matris.kolumn_namn[inkommande_variables_kolumn] = matris.rad_namn[utgaende_variables_rad_nummer];
      matris.rad_namn[utgaende_variables_rad_nummer] = s;
    }

    pivotkolumnens_konstant_i_pivotraden = a[utgaende_variables_rad_nummer][inkommande_variables_kolumn];
    // För alla konstanter i pivotraden i matris.a:
    for (k = 0; k < nvar; k++) {
      if (k == inkommande_variables_kolumn) {
        a[utgaende_variables_rad_nummer][k] = 1.0 / pivotkolumnens_konstant_i_pivotraden;
      }
      else {
        a[utgaende_variables_rad_nummer][k] = a[utgaende_variables_rad_nummer][k] / (-pivotkolumnens_konstant_i_pivotraden);
      }
    }

    // Alla konstanter i alla rader MINUS pivotraden.
    double[] pivot_raden = a[utgaende_variables_rad_nummer];
    for (r = 0; r < nrader; r++) {
      double kol_konst = a[r][inkommande_variables_kolumn];
      if (r != utgaende_variables_rad_nummer) {
        for (k = 0; k < nvar; k++) {
          if (k == inkommande_variables_kolumn) {
            a[r][k] = kol_konst / pivotkolumnens_konstant_i_pivotraden;
          }
          else {
            // (kol_konst * ny nivå på pivotraden )
            a[r][k] = (kol_konst * pivot_raden[k]) + a[r][k];
            if (k == 0 && a[r][k] < 0 && r > 0 && r < (nrader - fas)) {
              if (a[r][k] > -noll_tillrackligt_nara) {
                System.out.println("Rättar själv ett litet avrundningsfel till 0 från " + a[r][k] + "");
                a[r][k] = 0;
              }
              else {
                // Undersök avrundningsfelen!!!
                System.out.println("Jag räknar fel " + a[r][k] + "  ,  " + matris.rad_namn[r]);
                System.out.println("pivotkolumnens_konstant_i_denna_rad=" + kol_konst);
                System.out.println("pivot_raden[k]=" + pivot_raden[k]);
                System.out.println("(pivotkolumnens_konstant_i_denna_rad*pivot_raden[k]) = " +
                                   (kol_konst * pivot_raden[k]));
                System.out.println("a[r][k]=" + a[r][k]);
                matris.avrundingsfel = true;
              }
            }
          }
        }
      }
    }
    lös();
    return;
  }

  void pln(String s) {
  }
  void p(String s) {
  }
}
