import java.io.File;

/** Läser en matris från fil, optimerar den med simplexmetoden och skriver ut lösningen. */
class User {
  
  public static void main(String[] args) {
    String filnamn;

    if (args.length != 0) {
      filnamn = args[0];
    }
    else {
      filnamn = "matris.dat";
    }
    try {
      File infile = new File(filnamn);
      
      Matris matris = new Matris(infile);

      Simplex simplex = new Simplex();
      System.out.println("Optimerar...");
      matris = simplex.optimera(matris);
      matris.dump();
      matris.tolka_simplex_losning();

    }
    catch (Exception e) {
      System.out.println(e);
      System.exit(1);
    }
  }

}
